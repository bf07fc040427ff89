/*
 * Forwards each key-typed event to its ColumnMaskingPage owner's onFormatKeyTyped; other key
 * events keep KeyAdapter's empty handlers.
 */
package com.alvino.datamasking.wizard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter extends KeyAdapter
{
	private final ColumnMaskingPage owner;

	KeyTypedAdapter(ColumnMaskingPage owner)
	{
		this.owner = owner;
	}

	@Override
	public void keyTyped (KeyEvent e)
	{
		owner.onFormatKeyTyped(e);
	}
}
