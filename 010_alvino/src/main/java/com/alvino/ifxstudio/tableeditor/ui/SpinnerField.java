package com.alvino.ifxstudio.tableeditor.ui;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.IconLoader;
import com.alvino.ifxstudio.util.SpinnerProxy;
import com.alvino.ifxstudio.util.UnfocusableButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * A spinner field type similar to the Java UI one.
 * <br><br>
 * Adds select all on focus and few other features to it.
 */
public class SpinnerField extends JPanel
{
	private UnfocusableButton upButton,downButton;
	private JPanel buttonPanel;
	private GrayOutTextField textField;
	private Border fieldBorder;
	private SpinnerProxy spinnerProxy;
	
	// Layouts
	private GridBagLayout mainLayout  = new GridBagLayout();
	private GridBagLayout buttonLayout = new GridBagLayout();
	
	// Text Borders
	private Border textBorder = BorderFactory.createEmptyBorder(0 ,4 , 0, 4);
	
	// Numerics
	private int step = 1;
	private int value = step;
	private int minimum;
	private int maximum;

	boolean editable = true;
	boolean repeatable = true;
	protected EventListenerList valueListenerList = new EventListenerList();
	
	/**
	 * loop preventing flag.
	 */
	private boolean updating;
	
	/**
	 * Listener type used for the value listener list, resolved lazily by name.
	 */
	static Class listenerType;
	
	private static final String[] STRINGS = {
			decode(""),
			decode(""),
			decode(""),
			decode("")
	};
	
	/**
	 * XORs every character of the given text with a five-step repeating key.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for( int i = 0 ; i < chars.length ; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 86;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Default Constructor.
	 */
	public SpinnerField()
	{
		super();
		
		initComponents();
		
		setMaximum(Short.MAX_VALUE);
		setMinimum(1);
		
		spinnerProxy = new SpinnerProxy();
		JComponent spinnerComponent = spinnerProxy.getComponent();
		if( spinnerComponent == null )
		{
			spinnerProxy = null;
		} else {
			buttonPanel.setVisible(false);
			remove(buttonPanel);
			add(spinnerComponent,
					new GridBagConstraints(
							1,0,
							1,1,
							0.0,1.0,
							GridBagConstraints.WEST,
							GridBagConstraints.VERTICAL,
							new Insets(0,0,0,0),
							0,0));
			spinnerProxy.setEditor(new JTextField());
			spinnerProxy.addChangeListener(new ChangeEventListener(this));
			spinnerComponent.setOpaque(false);
			spinnerComponent.setBorder(null);
		}
		
		addFocusListener(
                new FocusGainedAdapter(this));
		
		textField.addFocusListener(
				new FocusLostAdapter(this));
	}
	
	/**
	 * Optionally focuses the text field, then selects all of its text if it is editable.
	 */
	private void selectText(boolean selStart)
	{
		if( selStart )
			textField.requestFocus();
		
		if( !textField.isEditable() )
			return;
		
		textField.setSelectionStart(0);
		textField.setSelectionEnd(textField.getText().length());
	}
	
	public void setMinimum(int minimum)
	{
		this.minimum = minimum;
	}
	
	public int getMinimum()
	{
		return this.minimum;
	}

	public void setMaximum(int maximum)
	{
		this.maximum = maximum;
	}
	
	public int getMaximum()
	{
		return this.maximum;
	}
	
	/**
	 * Initialize the GUI components used for the spinner.
	 */
	private void initComponents()
	{
		upButton = new UnfocusableButton(IconLoader.getIcon(STRINGS[0]));
		downButton = new UnfocusableButton(IconLoader.getIcon(STRINGS[1]));
		buttonPanel = new JPanel();
		textField = new GrayOutTextField(5);
		fieldBorder = textField.getBorder();
		
		setBorder(fieldBorder);
		setLayout(mainLayout);
		
		textField.setBorder(textBorder);
		
		// proper sizing
		if (GUIDefaults.isWindowsLargeFont()) {
			super.setPreferredSize(new Dimension(75,GUIDefaults.getFieldHeight()));
			upButton.setPreferredSize(new Dimension(18,13));
			downButton.setPreferredSize(new Dimension(18,13));
			upButton.setMinimumSize(new Dimension(18,13));
			downButton.setMinimumSize(new Dimension(18,13));
		} else {
			super.setPreferredSize(new Dimension(75,22));
			upButton.setPreferredSize(new Dimension(18,8));
			downButton.setPreferredSize(new Dimension(18,8));
			upButton.setMinimumSize(new Dimension(18,8));
			downButton.setMinimumSize(new Dimension(18,8));
		}

        upButton.setMargin(new Insets(0,0,0,0));
		downButton.setMargin(new Insets(0,0,0,0));
		
		// setup the button panel
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(upButton,
                new GridBagConstraints(
                        0,0,
                        1,1,
                        0.0,0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0,0,0,0),
                        0,0));
		
		buttonPanel.add(downButton,
                new GridBagConstraints(
                        0,1,
                        1,1,
                        0.0,0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0,0,0,0),
                        0,0));
		
		// Add all to the spinner box
		add(textField,new GridBagConstraints(
                0,0,
                1,2,
                1.0,0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0),
                0,0));
		
		add(buttonPanel,new GridBagConstraints(
                1,0,
                1,1,
                0.0,1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0,0,0,0),
                0,0));
		
		// set up a default textField
		textField.setText(new Integer(1).toString());
		
		upButton.addMouseListener(new IncrementMouseAdapter(this));
		downButton.addMouseListener(new DecrementMouseAdapter(this));
        textField.addFocusListener(new NumericFieldFocusListener(this));
	}
	
	/**
	 * Sets the step by from one click.
	 * @param step The step to set.
	 */
	public void setStep(int step)
	{
		if( step <= 0 )
			return;
		this.step = step;
	}
	
	/**
	 * Access the step set by from one click.
	 * @return Returns the step by set.
	 */
	public int getStep()
	{
		return step;
	}
	
	/**
	 * Read the value from the text field.
	 * @return Returns the read value of the text field, or -1 if it lies
	 * outside the minimum and maximum.
	 * @exception NumberFormatException if the text read from the text field cannot
	 * be converted into an Integer value.
	 */
	public int readValue() throws NumberFormatException
	{
		String input = textField.getText();

		value = new Integer(input).intValue();
		
		if( value > maximum )
		{
			value = -1;
		} else 
		if( value < minimum )
		{
			value = -1;
		}
		return value;
	}
	
	/**
	 * Sets the value of the spinner box.
	 * @param value The value to set.
	 */
	public void setValue(int value)
	{
		this.value = value;
		textField.setText(new Integer(this.value).toString());
	}
	
	/**
	 * Enable or disable editing of the spinner's text field. If enabled, the
	 * text can be edited by the user otherwise it can't.
	 * @param editable Set to true, if the text field is editable.
	 */
	public void setEditable(boolean editable)
	{
		this.editable = editable;
		textField.setEditable(editable);
	}
	
	public void requestTextFocus()
	{
		textField.requestFocus();
	}

	public void setBounds(int x,int y,int width,int height)
	{
		super.setBounds(x,y,width,height);
		textField.setMinimumSize(new Dimension(width - 20,height));
        textField.setPreferredSize(new Dimension(width - 20,height));
	}
	
	/**
	 * Add a mouse listener for both butons
	 */
    @Override
	public void addMouseListener(MouseListener listener)
	{
		upButton.addMouseListener(listener);
		downButton.addMouseListener(listener);
	}
	
	/**
	 * Add a mouse motion listener for both buttons
	 */
    @Override
	public void addMouseMotionListener(MouseMotionListener listener)
	{
		upButton.addMouseMotionListener(listener);
		downButton.addMouseMotionListener(listener);
	}
	
	/**
	 * Add key listener for all components.
	 */
    @Override
	public void addKeyListener(KeyListener listener)
	{
		upButton.addKeyListener(listener);
		downButton.addKeyListener(listener);
		textField.addKeyListener(listener);
	}
	
	/**
	 * Remove the key listener for all components
	 */
    @Override
	public void removeKeyListener(KeyListener listener)
	{
		upButton.removeKeyListener(listener);
		downButton.removeKeyListener(listener);
		textField.removeKeyListener(listener);
	}
	
	/**
	 * Remove the mouse listener for both buttons.
	 */
    @Override
	public void removeMouseListener(MouseListener listener)
	{
		upButton.removeMouseListener(listener);
		downButton.removeMouseListener(listener);
	}
	
	/**
	 * Remove the mouse motion listener for both, the up and down
	 * button.
	 */
    @Override
	public void removeMouseMotionListener(MouseMotionListener listener)
	{
		upButton.removeMouseMotionListener(listener);
		downButton.removeMouseMotionListener(listener);
	}
	
    @Override
	public Dimension getMinimumSize()
	{
		return new Dimension(0,0);
	}

    @Override
    public void setMinimumSize(Dimension minimumSize)
    {
            super.setMinimumSize(minimumSize);
            textField.setMinimumSize(new Dimension(minimumSize.width - 20,
                    minimumSize.height - 4));
    }
    
    @Override
    public void setMaximumSize(Dimension maximumSize)
    {
    	super.setMaximumSize(maximumSize);
    	textField.setMaximumSize(new Dimension(maximumSize.width - 20,
    			maximumSize.height - 4));
    }
    
    /**
     * Set the preferred size <b>only</b> once and in <b>initComponents()</b>.
     */
    @Override
    public void setPreferredSize(Dimension preferredSize)
    {
    	super.setPreferredSize(preferredSize);
    }
    
    @Override
    public void setSize(Dimension d)
    {
    	super.setSize(d);
    	setSize(d.width - 20,d.height - 4);
    }
    
    @Override
    public void setSize(int w, int h)
    {
    	int wa = (w / 3) < 18 ? w / 3 : 18;
    	int wh = (h / 2) - 1;
    	
    	upButton.setPreferredSize(new Dimension(wa,wh));
    	upButton.setMinimumSize(new Dimension(wa,wh));
    	upButton.setMaximumSize(new Dimension(wa,wh));
    	
    	downButton.setPreferredSize(new Dimension(wa,wh));
    	downButton.setMinimumSize(new Dimension(wa,wh));
    	downButton.setMaximumSize(new Dimension(wa,wh));
    	
    	ImageIcon upIcon = (ImageIcon) upButton.getIcon();
    	ImageIcon downIcon = (ImageIcon) downButton.getIcon();
    }
    
    public void addValueListener(PropertyChangeListener listener)
    {
            if( listenerType == null )
                    listenerType = findClass(STRINGS[2]);
            valueListenerList.add(listenerType,listener);
    }

    public void removeValueListener(PropertyChangeListener listener)
    {
            if( listenerType == null )
                    listenerType = findClass(STRINGS[2]);
            valueListenerList.remove(listenerType,listener);
    }

    protected void fireValueChanged(int newValue,int oldValue)
    {
            Object[] listeners = valueListenerList.getListenerList();

            for( int i = listeners.length - 2 ; i >= 0 ; i -= 2)
            {
                    PropertyChangeEvent evt = new PropertyChangeEvent(this,
                                            STRINGS[3],
                                            new Integer(oldValue),
                                            new Integer(newValue));
                    ((PropertyChangeListener)listeners[i+1]).propertyChange(evt);
            }
    }
    
    public void setRepeatable(boolean repeatable)
    {
    	this.repeatable = repeatable;
    }
    
    private void stepBy(int factor)
    {
    	if( !editable )
    		return;
    	
    	int cVal = readValue();
    	int newVal = cVal + (factor * step);
    	
        if( newVal > getMaximum() )
        	return;
        else
        if( newVal < getMinimum())
			return;
		else
		{
        	setValue(newVal);
            fireValueChanged(newVal,newVal - step);
		}
    }
    
	/**
	 * onValueChanged - called whenever the model value of the emulated spinner changes
	 */
	public void onValueChanged(ChangeEvent changeEvent)
	{
		if( spinnerProxy == null )
			return;
		
		if( updating )
			return;
		
		try
		{
			this.updating = true;

			int factor = spinnerProxy.getValue();
			spinnerProxy.setValue(0);
			stepBy(factor);
			
		} finally {
			this.updating = false;
		}
	}
	
	static void selectTextOf(SpinnerField field, boolean selStart)
	{
		field.selectText(selStart);
	}
	
	static int getStepOf(SpinnerField field)
	{
		return field.step;
	}
	
	static int getMaximumOf(SpinnerField field)
	{
		return field.maximum;
	}
	
	static int getMinimumOf(SpinnerField field)
	{
		return field.minimum;
	}
	
	static GrayOutTextField getTextFieldOf(SpinnerField field)
	{
		return field.textField;
	}
	
	static Class findClass(String name)
	{
		// a blank name names no particular class
		if (name.length() == 0) return Object.class;
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
