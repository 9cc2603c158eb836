/*
 * Turns exceptions into user-facing toasts: each overload logs the exception, and when a context
 * is given and the exception is an SccException, its numeric code picks a string resource to show.
 * The two-argument form also prints stack traces, knows many more codes, and shows a generic
 * message for other exception types, while the three-argument form shows nothing for
 * non-SccException input. Neither method rethrows, so callers continue after the call returns.
 */
package com.belnevia.shnu.util;

import android.content.Context;
import android.util.Log;

import com.belnevia.scc.android.sdk.ex.ErrorCode;
import com.belnevia.scc.android.sdk.ex.SccException;
import com.belnevia.shnu.common.widget.CustomToast;

public class ExceptionPolicy
{
    /**
     * The message argument is only written to the log; it is never shown to the user.
     */
    public static void processException(Context context, Exception ex, String message)
    {
    	Log.v("Exception", "processException:"+ex+" message:"+message);
        // A null context or any exception that is not an SccException ends here after logging,
        // with no toast.
        if ((context != null) && (ex instanceof SccException))
        {
            int id = ((SccException) ex).getCode();
            
            Log.v("Exception", "processException code:"+id);
            
            switch (id)
            {
            case ErrorCode.NO_NETWORK:
            	CustomToast.showToast(context,2131297110);
                break;
            
            // All four session-related codes fall through to one shared message.
            case ErrorCode.SESSON_TIMEOUT:
            case ErrorCode.SESSON_INDENTITY_ERROR:
            case ErrorCode.SESSON_INVAIL_ACCOUNT:
            case ErrorCode.SESSON_LOGIN:
            	CustomToast.showToast(context,2131297134);
                break;            
            case 209:
            	CustomToast.showToast(context,2131297116);
                break;
            // Unknown codes reuse the same resource as NO_NETWORK above.
            default:
            	CustomToast.showToast(context,2131297110);
                break;

            }

        }

    }
    
    /**
     * Unlike the other overload, this one takes no extra message and also reports exceptions that
     * are not SccException.
     */
    public static void processException(Context context, Exception e)
    {
    	
    	// Prints the caller's current stack to standard error, separate from the exception's own
    	// trace printed next, so both where it was handled and where it was thrown appear in the
    	// output.
    	Thread.dumpStack();
    	
      
    	e.printStackTrace();
    	
        // With a null context the printed traces are the only output.
        if (context != null)
        {
            if (e instanceof SccException)
            {
                int id = ((SccException) e).getCode();
                
                Log.v("Exception", "processException code:"+id);
                
                switch (id)
                {
                case ErrorCode.NO_NETWORK:
                	CustomToast.showToast(context,2131297110);
                    break;
                case ErrorCode.NETWORK_EX:
                	CustomToast.showToast(context,2131297109);
                    break;
                case 101:
                	CustomToast.showToast(context,2131297112);
                    break;
                case 102:
                	CustomToast.showToast(context,2131297113);
                    break;
                case 103:
                	CustomToast.showToast(context,2131297114);
                    break;
                case 104:
                	CustomToast.showToast(context,2131297115);
                    break;
                // these codes show no message
                case ErrorCode.SESSON_TIMEOUT:
                case ErrorCode.SESSON_INVAIL_ACCOUNT:
                case ErrorCode.SESSON_LOGIN:
                    break;
                case 209:
                	CustomToast.showToast(context,2131297116);
                    break;
                case 402:
                	CustomToast.showToast(context,2131297117);
                    break;
                case 403:
                	CustomToast.showToast(context,2131297119);
                    break;
                case 404:
                	CustomToast.showToast(context,2131297120);
                    break;
                case 2001:
                	CustomToast.showToast(context,2131297121);
                    break;
                case 2002:
                	CustomToast.showToast(context,2131297122);
                    break;
                // Code 2003 and code 2303 below map to the same resource.
                case 2003:
                	CustomToast.showToast(context,2131297123);
                    break;
                case 2101:
                	CustomToast.showToast(context,2131297124);
                    break;
                case 2102:
                	CustomToast.showToast(context,2131297125);
                    break;
                case 2104:
                	CustomToast.showToast(context,2131297126);
                    break;
                case 2105:
                	CustomToast.showToast(context,2131297127);
                    break;
                case 2106:
                	CustomToast.showToast(context,2131297128);
                    break;
                case 2107:
                	CustomToast.showToast(context,2131297129);
                    break;
                case 2201:
                	CustomToast.showToast(context,2131297130);
                    break;
                case 2301:
                	CustomToast.showToast(context,2131297131);
                    break;
                case 2302:
                	CustomToast.showToast(context,2131297132);
                    break;
                case 2303:
                	CustomToast.showToast(context,2131297123);
                    break;
                case 2304:
                	CustomToast.showToast(context,2131297133);
                    break;
                    
                // Codes with no case get a generic resource, different from the one the other
                // overload uses as its default.
                default:
                	CustomToast.showToast(context,2131297111);
                    break;

                }

            }
            else
            {
            	// Every exception that is not an SccException shows this single fixed message,
            	// whatever its type.
            	CustomToast.showToast(context,2131297108);
            }
        }
    }

}
