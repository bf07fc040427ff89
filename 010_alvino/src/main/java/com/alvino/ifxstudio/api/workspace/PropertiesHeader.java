package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.explorer.StudioNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The header at the top of a document: a large icon, a large text naming the
 * object shown and a small text describing it, and a pin button that keeps
 * the properties view on the current object.
 */
public class PropertiesHeader extends JPanel
{
	private JLabel iconLabel = new JLabel();

	private JLabel bigTextLabel = new JLabel();

	private JLabel smallTextLabel = new JLabel();

	private JButton pinButton = new JButton();

	public PropertiesHeader()
	{
		super(new BorderLayout(8, 0));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		Font font = UIManager.getFont("Label.font");
		bigTextLabel.setFont(font.deriveFont(Font.BOLD, font.getSize2D() * 1.5f));
		JPanel texts = new JPanel(new GridLayout(2, 1));
		texts.setOpaque(false);
		texts.add(bigTextLabel);
		texts.add(smallTextLabel);
		add(iconLabel, BorderLayout.WEST);
		add(texts, BorderLayout.CENTER);
		pinButton.setVisible(false);
		add(pinButton, BorderLayout.EAST);
		int height = (int) (48 * GUIDefaults.getFontScaleFactor());
		setMinimumSize(new Dimension(48, height));
	}

	public void setIcon(Icon icon)
	{
		iconLabel.setIcon(icon);
	}

	public void setBigText(String text)
	{
		bigTextLabel.setText(text);
	}

	public void setSmallText(String text)
	{
		smallTextLabel.setText(text);
	}

	/**
	 * Shows the node: its large icon, its caption and its specification.
	 */
	public void setFromNode(StudioNode node)
	{
		setFromNode(node, node.getSpecification());
	}

	/**
	 * Shows the node's large icon and caption with the given small text.
	 */
	public void setFromNode(StudioNode node, String smallText)
	{
		setIcon(node.getIcon(2));
		setBigText(node.getCaption());
		setSmallText(smallText);
	}

	public void setPinButtonVisible(boolean visible)
	{
		pinButton.setVisible(visible);
	}

	public void addPinButtonActionListener(ActionListener listener)
	{
		pinButton.addActionListener(listener);
	}
}
