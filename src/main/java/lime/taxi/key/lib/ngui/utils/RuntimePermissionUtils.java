/*
 * Checks and requests single runtime permissions. hasPermission works on any API level through
 * ActivityCompat. Both request methods do nothing below API 23, so no request is made there.
 */
package lime.taxi.key.lib.ngui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import lime.taxi.key.lib.ngui.AbstractBaseFragment;
import lime.taxi.key.lib.ngui.ClientApplication;

public class RuntimePermissionUtils {

    private static RuntimePermissionUtils instance;
    private Context appContext;

    /**
     * Creates the shared instance on the first call. The constructor is public, so other instances
     * can still be made directly.
     */
    public static RuntimePermissionUtils getInstance(){
        if(instance==null) instance = new RuntimePermissionUtils();
        return instance;
    }

    public RuntimePermissionUtils(){
        appContext = ClientApplication.getInstance().getApplicationContext();
    }

    public boolean hasPermission(Context context, String permission){
        return (ActivityCompat.checkSelfPermission(context, permission)== PackageManager.PERMISSION_GRANTED);
    }

    public void requestPermissionFromFragment(AbstractBaseFragment fragment, String permission, int requestCode){
        if (android.os.Build.VERSION.SDK_INT >= 23) fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    public void requestPermissionFromActivity(Activity activity, String permission, int requestCode){
        // Activity.requestPermissions exists only from API 23, hence the version check. On older
        // versions the method returns without requesting anything.
        if (android.os.Build.VERSION.SDK_INT >= 23) activity.requestPermissions(new String[]{permission}, requestCode);
    }

}
