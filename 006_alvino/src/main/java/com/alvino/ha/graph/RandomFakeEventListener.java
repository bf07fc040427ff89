package com.alvino.ha.graph;

import com.alvino.ha.model.Sample;
import com.alvino.newgraph.GraphPanel;
import com.alvino.newgraph.core.GraphItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

/**
 * Listener class used to add a fake sample to a random node
 */
class RandomFakeEventListener implements ActionListener {
	/// The owner of this listener
	private final GraphController owner;

	/// The graph view control
	private final GraphPanel graphView;

	/// The text given to each fake sample
	private static final String fakeSourceName=decode("");


	/**
	 * Create a new RandomFakeEventListener control	 
	 * @param owner The owner of the event listener
	 * @param graphView The graph view control
	 */	
	RandomFakeEventListener( GraphController owner, GraphPanel graphView ) {
		this.owner=owner;
		this.graphView=graphView;
	}

	/*-------------------------- Class Methods --------------------------*/
	/**
	 * Process an action event
	 * @param event The action event details
	 */
	public void actionPerformed( ActionEvent event ) {
		try {
			// Pick a random node of the graph
			int index=(int)Math.floor(graphView.getGraph().nodeCount()*Math.random());
			GraphItem node=graphView.getGraph().getNode(index);

			// Only model nodes carry a data model
			if (ModelNode.mode==0) {
				if (!(node instanceof ModelNode))
					return;
				node=((ModelNode)node);
			}

			// Add a fake sample to the data model
			((ModelNode)node).getModel().addSamples(new Sample[] { new com.alvino.ha.fake.FakeSample(1, fakeSourceName, new Date()) });
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Decode a string constant
	 * @param text The encoded text
	 * @return The decoded text
	 */
	private static String decode( String text ) {
		char[] chars=text.toCharArray();
		for (int index=0; index<chars.length; index++) {
			int key;
			switch (index%5) {
				case 0: key=124; break;
				case 1: key=73; break;
				case 2: key=39; break;
				case 3: key=34; break;
				default: key=2; break;
			}
			chars[index]=(char)(chars[index]^key);
		}
		return new String(chars).intern();
	}
}
