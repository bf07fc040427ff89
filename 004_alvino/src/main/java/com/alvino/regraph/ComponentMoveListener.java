package com.alvino.regraph;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Component listener that reacts when the component is moved.
 */
class ComponentMoveListener extends ComponentAdapter {

	private final LinkComponent component;
	
	/**
	 * Constructor for components
	 * @param component The LinkComponent to bind to
	 */
	private ComponentMoveListener(LinkComponent component) {
		this.component = component;
	}

	/**
	 * @see java.awt.event.ComponentAdapter#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e) {
		LinkComponent.updateBoundsOf(component);
	}

	ComponentMoveListener(LinkComponent component, Object marker) {
		this(component);
	}

}
