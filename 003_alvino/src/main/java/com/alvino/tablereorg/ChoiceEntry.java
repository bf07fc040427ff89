/*
 * Holds an Identifier with a count fixed at construction, plus a weight that callers set later;
 * the weight reads 0 until setWeight is called.
 */
package com.alvino.tablereorg;

public class ChoiceEntry
{
	private float weight;
	private int count;
	
	private Identifier identifier;

	public ChoiceEntry(Identifier identifier, int count)
	{
		this.identifier = identifier;
		this.count = count;
	}

	public Identifier getIdentifier()
	{
		return this.identifier;
	}

	public int getCount()
	{
		return this.count;
	}

	public void setWeight(float weight)
	{
		this.weight = weight;
	}

	public float getWeight()
	{
		return this.weight;
	}
}
