/*
 * Turns a byte screen-type code into a listener object and creates a fresh instance on each call.
 * The codes are not contiguous (0 to 10, 31 to 33, 61, 81 and 82), and any other code yields null,
 * so callers must be ready for a null result.
 */
package unnamed;

public final class ControllerFactory
{
    // Creates the screen listener for the given type code
    public static BaseScreenListener create(byte type)
    {
        BaseScreenListener controller = null;
        
        switch (type)
        {
            case 0:
                controller = new MainMenuListener();
                break;

            case 1:
                controller = new StopwatchListener();
                break;

            case 2:
                controller = new ModelFormListener();
                break;

            case 3:
                controller = new QueueCommandListener();
                break;

            case 4:
                // Code 4 is the listener code that the converter and estimation controllers pass
                // along with the settings form.
                controller = new ParameterFormListener();
                break;

            case 5:
                controller = new EstimationController();
                break;

            case 6:
                controller =  new FileCommandListener();
                break;

            case 7:
                controller = new ConverterController();
                break;

            case 8:
                controller = new DistributionController();
                break;

            case 9:
                controller = new FormCommandListener();
                break;
            
            case 10:
                controller = new ParamsCommandListener();
                break;

            case 31:
                controller =  new MainCommandListener();
                break;

            case 32:
                controller = new ChoiceEditListener();
                break;

            case 33:
                controller =  new MenuListener();
                break;

            case 61:
                controller =  new SaveFormListener();
                break;
                
            // Codes 81 and 82 are the values DistributionController passes to applyScreens for its
            // Dist. list and Parameters commands.
            case 81:
                controller = new WaitFormListener();
                break;

            case 82:
                controller = new ParamEditListener();
                break;

            // Unlisted codes, such as 11 or 100, end up here and leave the result null.
            default:
                break;
        }
        
        return controller;
    }
}
