/*
 * Provides a single, lazily created AddressDetailDBHelper. getInstance never reads its Context
 * argument and returns the same object on every call.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;

import lime.taxi.key.lib.dao.dbhelpers.base.AddressDetailDBHelperBase;

public class AddressDetailDBHelper extends AddressDetailDBHelperBase {

	private static AddressDetailDBHelper sInstance;
	
	public static AddressDetailDBHelper getInstance(Context context){
		
		if (sInstance == null){
			sInstance = new AddressDetailDBHelper();
		}
		 return sInstance;		 
	}
	
	
	

}
