/*
 * Chooses how a tree cell looks from the ConfigNode behind it: a default label, a label with
 * icons, a StyledCheckBox, or a ThemedRadioButton with an optional date. All cells share the three
 * renderer instances, so each call sets every piece of state it relies on. Each branch is laid out
 * for ApplicationContext.flowFlag being zero.
 */
package app.strings;

import com.alvino.ifxstudio.util.IconLoader;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders tree nodes as plain labels, check boxes or radio buttons.
 */
class ProjectTreeCellRenderer implements TreeCellRenderer
{
    StyledCheckBox checkBoxRenderer;
    ThemedRadioButton labelRenderer;
    DefaultTreeCellRenderer defaultRenderer;
    private final ModuleConfigDialog owner;
    
    ProjectTreeCellRenderer(ModuleConfigDialog owner)
    {
        this.owner = owner;
        checkBoxRenderer = new StyledCheckBox(this.owner);
        labelRenderer = new ThemedRadioButton(this.owner);
        defaultRenderer = new DefaultTreeCellRenderer();
    }
    
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// With a nonzero flag, the unwrapping and type check are skipped and the value is cast
		// straight to ConfigNode.
		int guard = ApplicationContext.flowFlag;
		Object current = value;
		unwrap:
		{
			if(guard == 0)
			{
				if(current instanceof DefaultMutableTreeNode) value = ((DefaultMutableTreeNode)value).getUserObject();
				current = value;
				if(guard != 0) break unwrap;
			}
			// A null user object renders as an empty string instead of failing in toString.
			if(current == null) value = "";
			current = value;
		}
		if(guard == 0)
		{
			if(!(current instanceof ConfigNode))
			{
				defaultRenderer.setText(value.toString());
				return defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}
			current = value;
		}
		ConfigNode node = (ConfigNode)current;
		// If this first property is set, or it is absent but the second one is set, the node takes
		// the caption path below; if both are absent, it goes to the check-box and radio-button
		// path.
		Object property = node.getProperty(decode(""));
		ConfigNode checked;
		Component rendered;
		plain:
		{
			folder:
			{
				if(guard == 0)
				{
					if(property != null) break folder;
					checked = node;
					if(guard != 0) break plain;
					property = checked.getProperty(decode(""));
				}
				if(property == null)
				{
					checked = node;
					break plain;
				}
			}
			// Nodes carrying one of the two properties use the default renderer
			String caption = node.getCaption();
			boolean isLeaf = decode("").equals(node.getCaption());
			// The leaf flag given to the default renderer is true whenever the caption differs
			// from the decoded text, whatever the node's real leaf state.
			if(guard == 0) isLeaf = !isLeaf;
			rendered = defaultRenderer.getTreeCellRendererComponent(tree, caption, selected, expanded, isLeaf, row, hasFocus);
			if(guard == 0)
			{
				if(rendered instanceof JLabel)
				{
					// One property adds an icon. A second property, when present, replaces that
					// icon with another if the caption starts with a given prefix; without the
					// second property, the label is returned as it stands.
					Object iconProperty = node.getProperty(decode(""));
					ConfigNode iconNode;
					icon:
					{
						if(guard == 0)
						{
							if(iconProperty != null)
							{
								((JLabel)rendered).setIcon(IconLoader.getIcon(decode("")));
							}
							iconNode = node;
							if(guard != 0) break icon;
							iconProperty = iconNode.getProperty(decode(""));
						}
						if(iconProperty == null) return rendered;
						iconNode = node;
					}
					if(iconNode.getCaption().startsWith(decode("")))
					{
						((JLabel)rendered).setIcon(IconLoader.getIcon(decode("")));
					}
				}
				return rendered;
			}
			return rendered;
		}
		// Literal nodes render as plain captions; other nodes become a check box, or a radio
		// button when they are exclusive.
		boolean test = checked.literal;
		Object dateValue;
		choose:
		{
			if(guard == 0)
			{
				if(test)
				{
					return defaultRenderer.getTreeCellRendererComponent(tree, node.getCaption(), selected, expanded, leaf, row, hasFocus);
				}
				dateValue = node;
				if(guard != 0) break choose;
				test = ((ConfigNode)dateValue).exclusive;
			}
			if(!test)
			{
				checkBoxRenderer.selected = selected;
				checkBoxRenderer.setText(node.getCaption());
				checkBoxRenderer.bordered = hasFocus;
				rendered = checkBoxRenderer.applyState();
				// The check state from preset is set after applyState has already returned the
				// component.
				checkBoxRenderer.setSelected(node.preset);
				return rendered;
			}
			dateValue = node.getProperty(decode(""));
		}
		// The date property must be a Date or absent; any other type throws ClassCastException
		// here.
		Date date = (Date)dateValue;
		dated:
		{
			if(guard == 0)
			{
				if(date == null)
				{
					labelRenderer.setText(node.getCaption());
					break dated;
				}
				labelRenderer.setText(node.getCaption()+decode("")+DateFormat.getDateInstance().format(date)+"");
			}
			if(guard != 0) labelRenderer.setText(node.getCaption());
		}
		// Nodes that are not visible render disabled; the radio button's selection follows preset,
		// while the tree selection goes to highlighted.
		labelRenderer.setEnabled(node.visible);
		labelRenderer.highlighted = selected;
		labelRenderer.bordered = hasFocus;
		labelRenderer.setSelected(node.preset);
		return labelRenderer.updateAppearance();
	}
	
	/**
	 * XORs each character with a key chosen by its index modulo 5 and returns a new string of the
	 * same length.
	 */
	private static String decode(String s){char[] chars=s.toCharArray();int length=chars.length,index=0,check;if(length==1)check=0;else check=1;while(true){if(check!=0){if(index>=length)return new String(chars);else check=0;}else{char[]buf=chars;int pos=index;while(true){char c=buf[pos];int key;final int m=index%5;if(m == 0)key=114;else if(m == 1)key=36;else if(m== 2)key=108;else if(m== 3)key=88;else key=105;buf[pos]=(char)(c^key);index=index+1;if(length!=0){check=1;break;}else {buf=chars;pos=length;}}}}}
}
