/*
 * Keeps an in-memory graph of database objects, held as wrapper nodes, and the reference links
 * between them. It answers endpoint queries, grows the graph from parsed SQL, tells listeners
 * about most changes, and saves and loads the graph as XML. Nodes and links live in two shared
 * vectors. Link endpoints are matched by identity (==), while node lookup uses isSameObject.
 * Builders add nodes and links, may then merge parallel links with collapseLinkGroups, and
 * serialise with createXML or writeGraph. loadXML rebuilds accessors, types, objects and then
 * links in that order, because each step needs the lookup tables built by the one before it.
 */
package com.alvino.refanalyzer.impl;

import com.alvino.ifxstudio.api.db.DatabaseAccessor;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.reference.ReferenceGraph;
import com.alvino.ifxstudio.api.reference.ReferenceGraphEvent;
import com.alvino.ifxstudio.api.reference.ReferenceGraphListener;
import com.alvino.ifxstudio.api.reference.ReferenceLink;
import com.alvino.ifxstudio.api.reference.ReferenceObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.sqlparse.SqlNode2;
import com.cyvevel.xml.AxmlDocument;
import com.cyvevel.xml.AxmlNode;
import com.cyvevel.xml.Exemelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class ReferenceGraphImpl implements ReferenceGraph, Exemelable {

	public static final String EMPTY_KEY = "";
	public static final String EMPTY_TEXT = "";

	/**
	 * objects holds ReferenceObjectWrapper instances and links holds ReferenceLinkBase instances,
	 * as the casts throughout require; listeners stays null until the first addGraphListener call.
	 */
	Vector objects, links, listeners;
	int maxLevel;
	/**
	 * When depth is zero, addOrUpdateNode refuses new nodes whose level is above zero, so only
	 * level-zero nodes can enter the graph.
	 */
	int depth;
	long options;
	/**
	 * loadXML resets this flag and checks it after each object and link; once it is true, loading
	 * returns and leaves a partly built graph.
	 */
	boolean aborted = false;

	ReferenceGraphImpl() {
		objects = new Vector();
		links = new Vector();
	}

	public int getDepth() {
		return depth;
	}

	public ReferenceLink[] getLinks() {
		return (ReferenceLink[]) links.toArray(new ReferenceLink[links.size()]);
	}

	public synchronized ReferenceObject[] getAllObjects() {
		return (ReferenceObject[]) objects.toArray(new ReferenceObject[objects
				.size()]);
	}

	public int getTotalObjectCount() {
		return objects.size();
	}

	public int getTotalLinkCount() {
		return links.size();
	}

	/**
	 * Matches in both directions, so a link from b to a is returned along with links from a to b.
	 */
	public synchronized ReferenceLink[] getLinksBetween(ReferenceObject a,
			ReferenceObject b) {
		Vector rl = new Vector();
		for (int cc = 0, al = links.size(); cc < al; cc++) {
			ReferenceLink rk = (ReferenceLink) links.get(cc);
			ReferenceObject ka = rk.getSource(), kb = rk.getTarget();
			if ((a == ka && b == kb) || (a == kb && b == ka))
				rl.add(rk);
		}
		return (ReferenceLink[]) rl.toArray(new ReferenceLink[rl.size()]);
	}

	public ReferenceLink[] getDirectLinks(ReferenceObject from,
			ReferenceObject to) {
		Vector rl = new Vector();
		for (int cc = 0, al = links.size(); cc < al; cc++) {
			ReferenceLink rk = (ReferenceLink) links.get(cc);
			ReferenceObject ka = rk.getSource(), kb = rk.getTarget();
			if (from == ka && to == kb)
				rl.add(rk);
		}
		return (ReferenceLink[]) rl.toArray(new ReferenceLink[rl.size()]);
	}

	public ReferenceLink[] getOutgoingLinks(ReferenceObject node) {
		Vector rl = new Vector();
		for (int cc = 0, al = links.size(); cc < al; cc++) {
			ReferenceLink rk = (ReferenceLink) links.get(cc);
			if (rk.getSource() == node)
				rl.add(rk);
		}
		return (ReferenceLink[]) rl.toArray(new ReferenceLink[rl.size()]);
	}

	public ReferenceLink[] getIncomingLinks(ReferenceObject node) {
		Vector rl = new Vector();
		for (int cc = 0, al = links.size(); cc < al; cc++) {
			ReferenceLink rk = (ReferenceLink) links.get(cc);
			if (rk.getTarget() == node)
				rl.add(rk);
		}
		return (ReferenceLink[]) rl.toArray(new ReferenceLink[rl.size()]);
	}

	/**
	 * Self-links count as incoming here, which computeOrder relies on when it picks its starting
	 * objects.
	 */
	public int countIncomingLinks(ReferenceObject node) {
		int c = 0;
		for (int cc = 0, al = links.size(); cc < al; cc++) {
			ReferenceLink rk = (ReferenceLink) links.get(cc);
			if (rk.getTarget() == node)
				c++;
		}
		return c;
	}

	boolean containsObject(ReferenceObject stub) {
		return findObject(stub) != null;
	}

	ReferenceObject findObject(ReferenceObject stub) {
		for (int cc = 0, oc = objects.size(); cc < oc; cc++) {
			ReferenceObject rk = (ReferenceObject) objects.get(cc);
			if (rk.isSameObject(stub))
				return rk;
		}
		return null;
	}

	ReferenceObjectWrapper findNodeFor(DatabaseObject obj) {
		for (int cc = 0, oc = objects.size(); cc < oc; cc++) {
			ReferenceObjectWrapper rk = (ReferenceObjectWrapper) objects
					.get(cc);
			if (rk.getObject().isSameObject(obj))
				return rk;
		}
		return null;
	}

	/**
	 * If the object is already present, its level drops to the smaller of the old and new values
	 * and is stored as a property. The stub is then discarded and the existing node returned. For
	 * example, an existing node at level 3 seen again at level 1 becomes level 1. Only a genuinely
	 * new node is appended and fires event type 1.
	 */
	ReferenceObjectWrapper addOrUpdateNode(ReferenceObjectWrapper stub,
			int level) {
		for (int cc = 0, oc = objects.size(); cc < oc; cc++) {
			ReferenceObjectWrapper rk = (ReferenceObjectWrapper) objects
					.get(cc);
			if (rk.isSameObject(stub)) {
				rk.level = Math.min(rk.level, level);
				rk.getObject().putProperty(decode(""),
						new Integer(rk.level));
				return rk;
			}
		}
		if (level > 0) {
			if (depth == 0)
				return null;
		}
		objects.add(stub);
		fireObjectEvent(stub, 1);
		return stub;
	}

	/**
	 * Returns null when addOrUpdateNode refuses the node. The syntax text is set on whichever node
	 * is returned, so it overwrites the text of an existing node.
	 */
	ReferenceObjectWrapper addNamedNode(DatabaseObject obj, int level,
			String syntax) {
		ReferenceObjectWrapper rw = addOrUpdateNode(new ReferenceObjectWrapper(
				obj, level), level);
		if (rw != null) {
			rw.cachedSyntax = syntax;
			return rw;
		}
		return null;
	}

	void removeLinksFor(ReferenceObjectWrapper rk) {
		// Walks backwards so that removing an entry does not shift the indices still to be
		// visited.
		for (int cc = links.size() - 1; cc >= 0; cc--) {
			ReferenceLinkBase lk = (ReferenceLinkBase) links.get(cc);
			if (lk.source == rk) {
				links.remove(cc);
				fireLinkEvent(lk, 6);
			} else if (lk.target == rk) {
				links.remove(cc);
				fireLinkEvent(lk, 6);
			}
		}
	}

	void removeObjectAt(int index) {
		ReferenceObjectWrapper rw = (ReferenceObjectWrapper) objects
				.get(index);
		// Links are detached before the object is removed, so listeners see the link removals
		// (type 6) before the object removal (type 3).
		removeLinksFor(rw);
		objects.remove(index);
		fireObjectEvent(rw, 3);
	}

	void removeObject(ReferenceObjectWrapper rw) {
		if (objects.remove(rw)) {
			removeLinksFor(rw);
			fireObjectEvent(rw, 3);
		}
	}

	void removeLinkAt(int index) {
		ReferenceLinkBase rw = (ReferenceLinkBase) links.get(index);
		links.remove(index);
		fireLinkEvent(rw, 6);
	}

	void removeLink(ReferenceLinkBase rl) {
		if (links.remove(rl))
			fireLinkEvent(rl, 6);
	}

	void clearLinks() {
		for (int cc = links.size() - 1; cc >= 0; cc--) {
			ReferenceLinkBase rl = (ReferenceLinkBase) links.get(cc);
			links.remove(cc);
			fireLinkEvent(rl, 6);
		}
	}

	ReferenceLinkBase addLink(ReferenceObjectWrapper a, ReferenceObjectWrapper b,
			int linkType) {
		ReferenceLinkBase rl = new ReferenceLinkBase(a, b, linkType);
		links.add(rl);
		fireLinkEvent(rl, 4);
		return rl;
	}

	/**
	 * Unlike addLink, this appends the link without firing a link event. It also records where the
	 * reference appears in the SQL text: offset, length, line and column. It returns null when the
	 * target node is refused.
	 */
	ReferenceLinkBase addParsedLink(ReferenceObjectWrapper from,
			DatabaseObject objectTo, SqlNode2 node, String name, int linkType,
			int level) {
		ReferenceObjectWrapper stub = addOrUpdateNode(new ReferenceObjectWrapper(objectTo,
				level), level);
		if (stub == null) return null;
		ReferenceLinkBase rl = new ReferenceLinkBase(from, stub, linkType);

		links.add(rl);
		rl.syntaxContext = new ReferenceSite(name, node.offset(), node
				.length(), node.getLine(), node.getColumn());
		return rl;
	}

	/**
	 * Each link adds at most one to the count, so a self-link on o counts once.
	 */
	public int getLinkCount(ReferenceObject o) {
		int count = 0;
		for (int cc = 0; cc < links.size(); cc++) {
			ReferenceLink rl = (ReferenceLink) links.get(cc);
			if (rl.getTarget() == o)
				count++;
			else if (rl.getSource() == o)
				count++;
		}
		return count;
	}

	/**
	 * A listener that throws is logged and skipped, so later listeners are still notified.
	 */
	void fireGraphChanged(ReferenceGraphEvent event) {
		if (listeners == null)
			return;
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			try {
				ReferenceGraphListener gl = (ReferenceGraphListener) it.next();
				gl.graphChanged(event);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	void fireObjectEvent(ReferenceObject obj, int eType) {
		fireGraphChanged(new ReferenceGraphEventImpl(this, eType, obj));
	}

	void fireLinkEvent(ReferenceLink lk, int eType) {
		fireGraphChanged(new ReferenceGraphEventImpl(this, eType, lk));
	}

	public synchronized void addGraphListener(ReferenceGraphListener l) {
		if (listeners == null)
			listeners = new Vector();
		listeners.add(l);
	}

	public synchronized void removeGraphListener(ReferenceGraphListener l) {
		if (listeners != null)
			listeners.remove(l);
	}

	/**
	 * Merges links that share the same source and target into one ReferenceLinkGroup. The sorted
	 * copy has one extra null slot that acts as a sentinel, which flushes the last run. Runs are
	 * found only between adjacent entries, so grouping depends on the sort placing links with
	 * equal endpoints together.
	 */
	synchronized void collapseLinkGroups() {
		Object[] ka = links.toArray(new Object[links.size() + 1]);
		Arrays.sort(ka, 0, links.size(), new ReferenceEntryComparator());
		ReferenceObjectWrapper a1 = null, b1 = null;
		int kc = -1;
		boolean[] deads = new boolean[links.size()];
		for (int cc = 0, ac = ka.length; cc < ac; cc++) {
			ReferenceLinkBase rl = (ReferenceLinkBase) ka[cc];
			ReferenceObjectWrapper a, b;
			if (rl == null) {
				a = b = null;
			} else {
				a = rl.source;
				b = rl.target;
			}
			// cc - kc is the length of the run just ended. Example: links 0, 1 and 2 share
			// endpoints and link 3 differs, so dc starts at 3. If link 1 matches link 0, link 0 is
			// marked dead and dc becomes 2. Links 1 and 2 then form a group and are both marked
			// dead.
			if (a != a1 || b != b1) {
				if (cc - kc > 1) {
					int dc = cc - kc;

					for (int k = kc + 1; k < cc; k++)
						if (((ReferenceLinkBase) ka[k])
								.matches((ReferenceLinkBase) ka[k - 1])) {
							deads[k - 1] = true;
							dc--;
						}
					if (dc > 1) {
						Vector entries = new Vector();
						for (int k = kc; k < cc; k++) {
							if (deads[k]) // process only once
								continue;
							entries.add(ka[k]);
							deads[k] = true; // process only once
						}
						ReferenceLinkGroup lkk = new ReferenceLinkGroup(a1, b1,
								entries);
						links.add(lkk);
						fireLinkEvent(lkk, 4);
					}
				}
				a1 = a;
				b1 = b;
				kc = cc;
			}
		}
		// Dead flags are indexed by sorted position, but removal is by object, so the order of the
		// links vector does not matter here. Groups added above are not in ka and are kept.
		for (int cc = deads.length - 1; cc >= 0; cc--) {
			if (deads[cc]) {
				links.remove(ka[cc]);
			}
		}
	}

	public ReferenceObject[] getOriginalObjects() {
		Vector l = new Vector();
		for (int cc = 0, al = objects.size(); cc < al; cc++) {
			ReferenceObjectWrapper rw = (ReferenceObjectWrapper) objects
					.get(cc);
			if (rw.isOriginal())
				l.add(rw);
		}
		return (ReferenceObject[]) l.toArray(new ReferenceObject[l.size()]);
	}

	DatabaseObject[] getOriginalDatabaseObjects() {
		Vector l = new Vector();
		for (int cc = 0, al = objects.size(); cc < al; cc++) {
			ReferenceObjectWrapper rw = (ReferenceObjectWrapper) objects
					.get(cc);
			if (rw.isOriginal())
				l.add(rw.getObject());
		}
		return (DatabaseObject[]) l.toArray(new DatabaseObject[l.size()]);
	}

	/**
	 * Objects are written in vector order, each with its position. Each new accessor gets the next
	 * index, and the first accessor written gets index 0. An object stores its accessor index only
	 * when it is not 0, and loadXML reads an absent or zero index as that first accessor. Link
	 * nodes store their source and target as positions in objects. The type table is filled by the
	 * writeXml calls and emitted last.
	 */
	public AxmlNode createXML(AxmlNode root) {
		HashMap typeTable = new HashMap();
		AxmlNode an = root.addNode(decode(""));
		DatabaseAccessor lastAccessor = null;
		HashMap accessorToIndex = new HashMap();
		int maxAxmlIndex = -1;
		an.setAttribute(decode(""), depth);
		an.setAttribute(decode(""), maxLevel);
		an.setAttribute(decode(""), options);
		an.setAttribute(decode(""), decode(""));
		an.setAttribute(decode(""), StudioApplication
				.getTitle()
				+ decode(""));
		an.setAttribute(decode(""), links.size());
		an.setAttribute(decode(""), objects.size());
		int accessorIndex = 0;
		for (int cc = 0, oc = objects.size(); cc < oc; cc++) {
			ReferenceObjectWrapper wrapper = (ReferenceObjectWrapper) objects
					.elementAt(cc);
			DatabaseAccessor accessor = wrapper.getObject().getAccessor();
			if (accessor != lastAccessor) {
				Integer axmlIndex = (Integer) accessorToIndex.get(accessor);
				if (axmlIndex == null) {
					axmlIndex = new Integer(++maxAxmlIndex);
					accessorToIndex.put(accessor, axmlIndex);
					AxmlNode accessorNode = new LazyDatabaseAccessor(accessor)
							.createXML(an);
					accessorNode.setAttribute(decode(""), maxAxmlIndex);
				}
				accessorIndex = axmlIndex.intValue();
				lastAccessor = accessor;
			}
			AxmlNode objectNode = wrapper.writeXml(an, typeTable);
			objectNode.setAttribute(decode(""), cc);
			if (accessorIndex != 0)
				objectNode.setAttribute(decode(""), accessorIndex);
		}
		for (int cc = 0, oc = links.size(); cc < oc; cc++) {
			ReferenceLinkBase lk = (ReferenceLinkBase) links.elementAt(cc);
			int sourceIndex = objects.indexOf(lk.getSource());
			int targetIndex = objects.indexOf(lk.getTarget());
			AxmlNode linkNode = lk.writeXml(an, typeTable);
			linkNode.setAttribute(decode(""), cc);
			linkNode.setAttribute(decode(""), sourceIndex);
			linkNode.setAttribute(decode(""), targetIndex);
		}
		for (Iterator i = typeTable.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String key = (String) e.getKey();
			int value = ((Integer) e.getValue()).intValue();
			AxmlNode typeNode = an.addTextSubNode(decode(""), key);
			typeNode.setAttribute(decode(""), value);
		}
		return an;
	}

	public void loadXML(AxmlNode node) {
		aborted = false;
		depth = (node.getAttributeInt(decode("")));
		maxLevel = node.getAttributeInt(decode(""));
		options = node.getAttributeLong(decode(""));

		int o0 = node.getAttributeInt(decode(""));
		int o1 = node.getAttributeInt(decode(""));

		// Sends listeners one preliminary event with no object, whose type is the negated sum of
		// the two stored counts.
		fireGraphChanged(new ReferenceGraphEventImpl(this, (o0 + o1) * -1,
				(ReferenceObject) null));
		DatabaseAccessor lastAccessor = null;
		HashMap axml2object = new HashMap();
		for (AxmlNode an = node.getChildByTag(decode("")); an != null; an = an
				.next()) {
			int axmlID = an.getAttributeInt(decode(""));
			LazyDatabaseAccessor accessor = new LazyDatabaseAccessor();
			if (axmlID == 0)
				lastAccessor = accessor;
			accessor.loadXML(an);
			axml2object.put(new Integer(axmlID), accessor);
		}
		// Maps each stored type number to its name, then builds a list where list position equals
		// type number. Slot 0 and any missing numbers become empty strings.
		HashMap typeTable = new HashMap();
		int n0 = -1, n1 = -1;
		for (AxmlNode an = node.getChildByTag(decode("")); an != null; an = an
				.next()) {
			int conti = an.getAttributeInt(decode(""));
			if (conti < n0 || n0 == -1)
				n0 = conti;
			if (conti > n1 || n1 == -1)
				n1 = conti;
			String name = an.getText();
			typeTable.put(new Integer(conti), name);
		}
		Vector types = new Vector();
		types.add("");
		for (int cc = 1; cc <= n1; cc++) {
			String type = (String) typeTable.get(new Integer(cc));
			if (type == null)
				type = "";
			types.add(type);
		}
		HashMap intToNodeWrapper = new HashMap();
		// Object nodes are read in document order, and each is keyed by its stored index so that
		// links can find their endpoints in intToNodeWrapper.
		for (AxmlNode an = node.getChildByTag(decode("")); an != null; an = an
				.next()) {
			int stubIndex = an.getAttributeInt(decode(""));
			ReferenceObjectWrapper wrapper = new ReferenceObjectWrapper();
			DatabaseObject oc4 = null;
			int accessorID = an.getAttributeInt(decode(""));
			DatabaseAccessor accessor = null;
			if (accessorID == 0)
				accessor = lastAccessor;
			else
				accessor = (DatabaseAccessor) axml2object.get(new Integer(
						accessorID));
			wrapper.readXml(an, accessor, types);
			intToNodeWrapper.put(new Integer(stubIndex), wrapper);
			objects.add(wrapper);
			if (aborted)
				return;
			fireObjectEvent(wrapper, 0);
		}
		for (AxmlNode an = node.getChildByTag(decode("")); an != null; an = an
				.next()) {
			ReferenceLinkBase lk;
			// A link node with the given child tag is rebuilt as a ReferenceLinkGroup; otherwise
			// it becomes a plain link.
			if (an.getChildByTag(decode("")) != null)
				lk = new ReferenceLinkGroup();
			else lk = new ReferenceLinkBase();
			int conti = an.getAttributeInt(decode(""));
			lk.readXml(an, intToNodeWrapper, types);
			if (aborted)
				return;
			links.add(lk);
			fireLinkEvent(lk, 0);
		}
	}

	/**
	 * An IOException is logged and rethrown; any other exception is logged and wrapped in an
	 * IOException that keeps only its message.
	 */
	public void writeGraph(OutputStream out) throws IOException {
		try {
			AxmlDocument doc = new AxmlDocument();
			AxmlNode an = doc.createRoot(decode(""));
			doc.setFlag(4L, true);
			doc.setFlag(8L, false);
			doc.setFlag(256L, true);

			createXML(an);

			doc.formatToStream(out);

			out.flush();
		} catch (IOException t) {

			t.printStackTrace();
			throw t;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.getMessage());
		}
	}

	public long getOptions() {
		return options;
	}
	
	/**
	 * Replaces B in place with the product A × B, using a copy of B's old rows. Both must be
	 * square and at least B.length in size. Example: A = [[0,1],[0,0]] and B = A gives B =
	 * [[0,0],[0,0]].
	 */
	public static void multiplyMatrices(int [][]A ,int []B[]  )
	{
		int [][]A2=new int[B.length][];
		for (int i=0;i<B.length;i++) A2[i]=B[i].clone();
		for (int cc=B.length,i=0;i<cc;i++)
		{
			for (int dd=0;dd<cc;dd++)
			{
				B[i][dd]=0;
				for (int k=0;k<cc;k++)
				{
					B[i][dd]+=A[i][k]*A2[k][dd];
				}
			}
		}
	}
		/**
		 * Writes one file named after name into the directory given by a system property. It
		 * prints a header row of object names, then one row per object: its name followed by its
		 * matrix row. An IOException is only logged.
		 */
		private void writeMatrix(ReferenceObject[] ka, int [][]mat,String name)
		{
			final int ac=mat.length;
			try {PrintStream out=new PrintStream(new FileOutputStream(new File(System.getProperty(decode("")),(name+decode("")))));
			
			for (int cc = 0; cc < ac; cc++) {			
				out.print("");
				out.print(ka[cc].getObject().getName());
			}
			out.print("\n");
			for (int dd = 0; dd < ac; dd++) {				
				out.print(ka[dd].getObject().getName());
				for (int cc = 0; cc < ac; cc++) {
					out.print("");
					out.print(mat[dd][cc]);
				}
				out.print("\n");
			}
			out.close();
			}
			catch(IOException t)
			{
				t.printStackTrace();
			}
				
			}
			/**
			 * Topological-style ordering of the objects. It starts from objects with no incoming
			 * links, where self-links count as incoming. It then repeatedly takes the last object
			 * held, puts it at the front of ordered, and removes its non-self outgoing links. A
			 * target is queued once no remaining non-self link points to it. Objects on a cycle
			 * are never queued.
			 */
			public void computeOrder()
			{
				ReferenceObject[] ka = getAllObjects();
				final int ac = ka.length;
				List olist = Arrays.asList(ka);
				LinkedList holder = new LinkedList();
				for (int cc = 0, oc = olist.size(); cc < oc; cc++) {
					ReferenceObject obj = (ReferenceObject) olist.get(cc);
					int count = countIncomingLinks(obj);
					if (count == 0)
						holder.add(obj);
				}
				
					Vector remainingLinks = (Vector) links.clone();
					Vector outgoingLinks = new Vector();
					Vector ordered = new Vector();
					MAIN: while (true) {
						if (holder.isEmpty())
							break;
						ReferenceObject source = (ReferenceObject) holder.removeLast();
						ordered.add(0, source);
						outgoingLinks.clear();
						for (int cc = 0; cc < remainingLinks.size(); cc++) {
							ReferenceLink rk = (ReferenceLink) remainingLinks.get(cc);
							if (rk.getSource() == source)
								if (rk.getTarget() != source)
									outgoingLinks.add(rk);
						}
						ITRA: for (Iterator i = outgoingLinks.iterator(); i.hasNext();) {
							ReferenceLink rk = (ReferenceLink) i.next();
							remainingLinks.remove(rk);
							ReferenceObject target = rk.getTarget();
							boolean found = false;
							// Parallel links from one source to the same target keep the target
							// waiting until the last of them is removed, so the target is queued
							// only once.
							for (int cc = 0; cc < remainingLinks.size(); cc++) {
								ReferenceLink other = (ReferenceLink) remainingLinks
										.get(cc);
								if (other.getTarget() == target)
									if (other.getSource() != target) {
										found = true;
										break;
									}
							}
							if (!found)
								holder.addLast(target);
						}
					}
					for (int cc = 0, oc = ordered.size(); cc < oc; cc++) {
						ReferenceObject obj = (ReferenceObject) ordered.get(cc);
						
					}
				
				
				
			}

			
			/**
			 * Builds a 0/1 adjacency matrix, setting axm[i][dd] to 1 when at least one direct link
			 * runs from object i to object dd. The diagonal stays 0. It writes this matrix, then
			 * multiplies it repeatedly by the saved copy and writes each power.
			 */
			public void exportMatrices()
			{				
				int [][]axm=new int[objects.size()][objects.size()];
				computeOrder();
				ReferenceObject[] ka=getAllObjects();
				for (int rc=0,ac=axm.length,i=0;i<ac;i++)
				{
					for (int kc=0,dd=0;dd<ac;dd++)
					{
						if (i==dd)continue;
						ReferenceLink[] der=getDirectLinks(ka[i],ka[dd]);
						kc=(der==null?0:der.length); if (kc>0)kc=1;
						axm[i][dd]=kc;
					}
				}
				int [][]axm2=new int[axm.length][];
				for (int i=0;i<axm.length;i++) axm2[i]=axm[i].clone();
				writeMatrix(ka,axm,decode(""));
				for (int cc=0,ac2=axm2.length;cc<ac2;cc++)
				{					
					// After iteration cc the matrix holds power cc+2, whose entry [i][j] counts
					// walks of that length from i to j. Example: with links A→B and B→C, the first
					// product has [A][C] = 1.
					multiplyMatrices(axm2,axm);
					writeMatrix(ka,axm,decode("")+(cc+1));
				}
			}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		// XOR is its own inverse, so decoding an encoded string restores it, and the output always
		// has the same length as the input.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 81;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 61;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs);
	}
}
