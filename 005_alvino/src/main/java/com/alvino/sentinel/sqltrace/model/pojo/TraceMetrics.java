/*
 * Mutable holder for cache and trace measurements: hit and miss counts, sizes, timings, statistics
 * and positional values. It derives nothing itself, so each figure holds whatever was last set,
 * starting from Java's defaults of 0, 0.0 and false. Its fields are reached only through protected
 * accessors, which limits access to subclasses and classes in the same package.
 */
package com.alvino.sentinel.sqltrace.model.pojo;

public class TraceMetrics
{

    /**
     * Plain longs with no fixed unit; nothing checks that endTime follows startTime.
     */
    long startTime;
    long endTime;
    /**
     * Independent counters: setting hits or misses does not update ratio or readCount.
     */
    int hits;
    int misses;
    int evictions;
    int loads;
    int stores;
    int flushes;
    /**
     * Not computed from hits and misses. After setHits(3) and setMisses(1), getRatio still returns
     * the last value set, 0.0 by default, rather than 0.75.
     */
    double ratio;
    int readCount;
    int writeCount;
    /**
     * A double with no range check, so negative or NaN values are stored as given.
     */
    double latency;
    /**
     * The three sizes are separate fields, and no setter enforces minSize <= currentSize <=
     * peakSize.
     */
    int peakSize;
    int currentSize;
    int minSize;
    /**
     * Any double is accepted, with no bounds.
     */
    double loadFactor;
    /**
     * Unrelated to the hit and miss counters; no code here increments them.
     */
    int retries;
    int failures;
    double weight;
    /**
     * Plain ints with no validation, so zero or negative values are stored as given.
     */
    int depth;
    int width;
    int height;
    /**
     * Neither limit nor offset is checked against the other or against the sizes above.
     */
    int limit;
    int offset;
    double scale;
    double threshold;
    double cost;
    int rank;
    /**
     * The three statistics are independent fields: setting variance to 4.0 leaves deviation at its
     * previous value rather than 2.0.
     */
    double mean;
    double variance;
    double deviation;
    /**
     * Plain ints set only through their setters; none is incremented automatically.
     */
    int generation;
    int epoch;
    int revision;
    int version;
    /**
     * Plain ints with no range checks.
     */
    int tier;
    int shard;
    int bucket;
    int slot;
    int lane;
    int level;
    int priority;
    int phase;
    int stage;
    /**
     * A long, unlike the int counters, so it can hold sums beyond 2147483647.
     */
    long total;
    /**
     * Their setters take a short, so an int argument needs a cast, and a cast truncates: (short)
     * 40000 becomes -25536.
     */
    short code;
    short flags;
    int alpha;
    int beta;
    int gamma;
    int delta;
    /**
     * Public and static, so one flag is shared by all instances and can be written from any class;
     * it starts false.
     */
    public static boolean debugEnabled;

    /**
     * Accessors are protected, so code outside this package needs a subclass to reach them.
     */
    protected long getStartTime()
    {
        return startTime;
    }

    protected void setStartTime(long newStartTime)
    {
        startTime = newStartTime;
    }

    protected long getEndTime()
    {
        return endTime;
    }

    protected void setEndTime(long newEndTime)
    {
        endTime = newEndTime;
    }

    protected int getHits()
    {
        return hits;
    }

    /**
     * Stores the argument unchanged; ratio, readCount and the other counters are not touched.
     */
    protected void setHits(int newHits)
    {
        hits = newHits;
    }

    protected int getMisses()
    {
        return misses;
    }

    protected void setMisses(int newMisses)
    {
        misses = newMisses;
    }

    protected int getEvictions()
    {
        return evictions;
    }

    protected void setEvictions(int newEvictions)
    {
        evictions = newEvictions;
    }

    protected int getLoads()
    {
        return loads;
    }

    protected void setLoads(int newLoads)
    {
        loads = newLoads;
    }

    protected int getStores()
    {
        return stores;
    }

    protected void setStores(int newStores)
    {
        stores = newStores;
    }

    protected int getFlushes()
    {
        return flushes;
    }

    protected void setFlushes(int newFlushes)
    {
        flushes = newFlushes;
    }

    protected double getRatio()
    {
        return ratio;
    }

    protected void setRatio(double newRatio)
    {
        ratio = newRatio;
    }

    protected int getReadCount()
    {
        return readCount;
    }

    protected void setReadCount(int newReadCount)
    {
        readCount = newReadCount;
    }

    protected int getWriteCount()
    {
        return writeCount;
    }

    protected void setWriteCount(int newWriteCount)
    {
        writeCount = newWriteCount;
    }

    protected double getLatency()
    {
        return latency;
    }

    protected void setLatency(double newLatency)
    {
        latency = newLatency;
    }

    protected int getPeakSize()
    {
        return peakSize;
    }

    protected void setPeakSize(int newPeakSize)
    {
        peakSize = newPeakSize;
    }

    protected int getCurrentSize()
    {
        return currentSize;
    }

    protected void setCurrentSize(int newCurrentSize)
    {
        currentSize = newCurrentSize;
    }

    protected int getMinSize()
    {
        return minSize;
    }

    protected void setMinSize(int newMinSize)
    {
        minSize = newMinSize;
    }

    protected double getLoadFactor()
    {
        return loadFactor;
    }

    protected void setLoadFactor(double newLoadFactor)
    {
        loadFactor = newLoadFactor;
    }

    protected int getRetries()
    {
        return retries;
    }

    protected void setRetries(int newRetries)
    {
        retries = newRetries;
    }

    protected int getFailures()
    {
        return failures;
    }

    protected void setFailures(int newFailures)
    {
        failures = newFailures;
    }

    protected double getWeight()
    {
        return weight;
    }

    protected void setWeight(double newWeight)
    {
        weight = newWeight;
    }

    protected int getDepth()
    {
        return depth;
    }

    protected void setDepth(int newDepth)
    {
        depth = newDepth;
    }

    protected int getWidth()
    {
        return width;
    }

    protected void setWidth(int newWidth)
    {
        width = newWidth;
    }

    protected int getHeight()
    {
        return height;
    }

    protected void setHeight(int newHeight)
    {
        height = newHeight;
    }

    protected int getLimit()
    {
        return limit;
    }

    protected void setLimit(int newLimit)
    {
        limit = newLimit;
    }

    protected int getOffset()
    {
        return offset;
    }

    protected void setOffset(int newOffset)
    {
        offset = newOffset;
    }

    protected double getScale()
    {
        return scale;
    }

    protected void setScale(double newScale)
    {
        scale = newScale;
    }

    protected double getThreshold()
    {
        return threshold;
    }

    protected void setThreshold(double newThreshold)
    {
        threshold = newThreshold;
    }

    protected double getCost()
    {
        return cost;
    }

    protected void setCost(double newCost)
    {
        cost = newCost;
    }

    protected int getRank()
    {
        return rank;
    }

    protected void setRank(int newRank)
    {
        rank = newRank;
    }

    protected double getMean()
    {
        return mean;
    }

    /**
     * Stores only the mean, without recomputing variance or deviation.
     */
    protected void setMean(double newMean)
    {
        mean = newMean;
    }

    protected double getVariance()
    {
        return variance;
    }

    protected void setVariance(double newVariance)
    {
        variance = newVariance;
    }

    protected double getDeviation()
    {
        return deviation;
    }

    protected void setDeviation(double newDeviation)
    {
        deviation = newDeviation;
    }

    protected int getGeneration()
    {
        return generation;
    }

    protected void setGeneration(int newGeneration)
    {
        generation = newGeneration;
    }

    protected int getEpoch()
    {
        return epoch;
    }

    protected void setEpoch(int newEpoch)
    {
        epoch = newEpoch;
    }

    protected int getRevision()
    {
        return revision;
    }

    protected void setRevision(int newRevision)
    {
        revision = newRevision;
    }

    protected int getVersion()
    {
        return version;
    }

    protected void setVersion(int newVersion)
    {
        version = newVersion;
    }

    protected int getTier()
    {
        return tier;
    }

    protected void setTier(int newTier)
    {
        tier = newTier;
    }

    protected int getShard()
    {
        return shard;
    }

    protected void setShard(int newShard)
    {
        shard = newShard;
    }

    protected int getBucket()
    {
        return bucket;
    }

    protected void setBucket(int newBucket)
    {
        bucket = newBucket;
    }

    protected int getSlot()
    {
        return slot;
    }

    protected void setSlot(int newSlot)
    {
        slot = newSlot;
    }

    protected int getLane()
    {
        return lane;
    }

    protected void setLane(int newLane)
    {
        lane = newLane;
    }

    protected int getLevel()
    {
        return level;
    }

    protected void setLevel(int newLevel)
    {
        level = newLevel;
    }

    protected int getPriority()
    {
        return priority;
    }

    protected void setPriority(int newPriority)
    {
        priority = newPriority;
    }

    protected int getPhase()
    {
        return phase;
    }

    protected void setPhase(int newPhase)
    {
        phase = newPhase;
    }

    protected int getStage()
    {
        return stage;
    }

    protected void setStage(int newStage)
    {
        stage = newStage;
    }

    protected long getTotal()
    {
        return total;
    }

    protected void setTotal(long newTotal)
    {
        total = newTotal;
    }

    protected short getCode()
    {
        return code;
    }

    /**
     * Takes a short, so callers passing an int literal outside the short range must cast, and the
     * cast truncates.
     */
    protected void setCode(short newCode)
    {
        code = newCode;
    }

    protected short getFlags()
    {
        return flags;
    }

    protected void setFlags(short newFlags)
    {
        flags = newFlags;
    }

    protected int getAlpha()
    {
        return alpha;
    }

    protected void setAlpha(int newAlpha)
    {
        alpha = newAlpha;
    }

    protected int getBeta()
    {
        return beta;
    }

    protected void setBeta(int newBeta)
    {
        beta = newBeta;
    }

    protected int getGamma()
    {
        return gamma;
    }

    protected void setGamma(int newGamma)
    {
        gamma = newGamma;
    }

    protected int getDelta()
    {
        return delta;
    }

    protected void setDelta(int newDelta)
    {
        delta = newDelta;
    }
}
