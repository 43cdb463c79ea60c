/*
 * Builds a new form for a byte screen id, using the constants as the ids callers pass. Each of the
 * twenty constants has a case, and any other id returns null.
 */
package unnamed;

public final class ScreenFactory
{
    /**
     * The case labels in createScreen need these to stay static final compile-time constants with
     * distinct values, since duplicate case labels do not compile.
     */
    protected static final byte MAIN_MENU		= (byte) 00;
    /**
     * The leading zero makes 00 and 01 octal literals; they still equal 0 and 1, but a value
     * written as 08 would not compile.
     */
    protected static final byte STOPWATCH_FORM	= (byte) 01;
    
    protected static final byte DISTRIBUTION_QUERY_FORM	= (byte) 8;

    protected static final byte MODEL_CHOICE_SCREEN		= (byte) 21;
    /**
     * Used by QueueModelController both when the wait screen is hidden and when the model list
     * opens.
     */
    protected static final byte QUEUE_SCREEN	= (byte) 2;
    protected static final byte WAIT_FORM	= (byte) 22;
    
    
    protected static final byte EDITOR_SCREEN	= (byte) 3;
    protected static final byte DATA_SUMMARY_SCREEN	= (byte) 31;
    
    protected static final byte HISTOGRAM_FORM	= (byte) 32;
    
    protected static final byte RESULT_SCREEN		= (byte) 33;
    
    
    protected static final byte SETTINGS_FORM	= (byte) 4;
    protected static final byte PARAM_FORM	= (byte) 5;
    
    
    
    protected static final byte FILELIST_FORM = (byte) 6;
    protected static final byte SAVE_FILE_FORM = (byte) 61;
    protected static final byte DATA_FORM	= (byte) 9;
    protected static final byte PARAM_INPUT_FORM	= (byte) 10;
    protected static final byte CONVERT_FORM	= (byte) 7;
    protected static final byte CHOICE_FORM	= (byte)71;
    /**
     * Opened by the Dist. list command in FormCommandListener, as SETTINGS_FORM is by Truncate.
     */
    protected static final byte CHOICE_SCREEN	= (byte)81;
    
	/**
	 * Opened by the Parameters command in FormCommandListener.
	 */
	protected static final byte EDIT_FORM = (byte)82;
    
    /**
     * A new object is built on every call, so no screen instance is shared between calls.
     */
    public static FormBase createScreen(final byte screenId)
    {
    	FormBase screen = null;

    	switch(screenId)
    	{
    	case MAIN_MENU:	{screen = new MainMenuForm("Task Manager");	break;	}
    	case MODEL_CHOICE_SCREEN: {screen = new QueueModelForm("Queue Models");	break;	}
    	case QUEUE_SCREEN: {screen = new QueueScreen("Queue");	break;	}
    	case WAIT_FORM: {screen = new WaitForm("Results");	break;	}
    	case SETTINGS_FORM: {screen = new SettingsForm("Settings");	break;	}
    	case FILELIST_FORM: {screen = new FileListForm("File Manager");	break;	}
    	case CONVERT_FORM: {screen = new ConvertForm("Converter");	break;	}
    	case DISTRIBUTION_QUERY_FORM: {screen = new DistributionForm("Calculator");	break;	}
    	case DATA_FORM: {screen = new DataForm("Random Gen.");	break;	}
    	case STOPWATCH_FORM: {screen = new StopwatchForm("Stopwatch");	break;	}
    	case SAVE_FILE_FORM: {screen = new SaveFileForm();	break;	}
    	case PARAM_INPUT_FORM: {screen = new ParamInputForm("MM1 Mu optim.");	break;	}
    	case CHOICE_FORM: {screen = new ChoiceForm("Unit");	break;	}
    	case CHOICE_SCREEN: {screen = new ChoiceSelection("Distributions");	break;	}
    	
    	case EDITOR_SCREEN: {screen = new DataEditorForm("Input");	break;	}
    	case PARAM_FORM: {screen = new ParamsForm("Monte Carlo MM1");	break;	}
    	case DATA_SUMMARY_SCREEN: {screen = new DataSummaryScreen("Data Summary");	break;	}
    	case HISTOGRAM_FORM: {screen = new HistogramForm("Parameters");	break;	}
    	// Passes null where the other cases pass a title string.
    	case RESULT_SCREEN: {screen = new AnalysisResultsForm(null);	break;	}
    	case EDIT_FORM: {screen = new EditForm("Parameters");	break;	}
    	}
    	
    	return screen;
    }

}
