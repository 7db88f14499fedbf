/*
 * An empty Activity subclass with no fields or methods of its own.
 */
package daniel.apollo;

import android.app.Activity;

public class apollo extends Activity 
{
}
