/*
 * Resolves resource ids from names written like R.type.name, either through
 * Resources.getIdentifier or by reflection over the app's generated R class; failures yield 0 or
 * an empty array.
 */
package com.dorvafen.xsanguo;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The Class ResourceHelper.
 */
public class ResourceHelper {

	/**
	 * get the resource by the name
	 * @param context the current activity
	 * @param name the name of the resource
	 * eg: R.string.app_name
	 * @return the resource id
	 * usage : getIdentifier(MainActivity.this, "R.string.app_name");
	 */
	public static int getIdentifier(Context context, String name) {
		if (name != null) {
			// A limit of 3 keeps any further dots in the last part. For "R.string.login_wait" the
			// parts are R, string and login_wait, and the first part is never checked. A null name
			// or fewer than three parts gives 0.
			String[] strs = name.split("\\.", 3);
			if (strs.length == 3) {
				return context.getResources().getIdentifier(strs[2], strs[1], context.getPackageName());
			}
		}
		return 0;
	}
	
	public static int[] getResouceArray(Context context, String name){
		String[] strs = name.split("\\.", 3);
		if (strs.length == 3) {
			Object id =  getResourceId(context, strs[2], strs[1]);
			// Entries such as styleable arrays are int[] fields in R, so the reflected value is
			// cast to an array; an entry that cannot be found gives an empty array.
			return id == null ? new int[0] : (int[])id;
		}
		return new int[0];
	}
	
	public static int getResource(Context context, String name){
		String[] strs = name.split("\\.", 3);
		if (strs.length == 3) {
			Object id =  getResourceId(context, strs[2], strs[1]);
			return id == null ? 0 : (int)id;
		}
		return 0;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static  Object getResourceId( Context context,
			String variableName,
			String className) {
			// Searches the nested classes of packageName.R by simple name, then their public
			// fields by name, and reads the static value. Returns null when either lookup fails or
			// reflection throws.
			String clazzStirng = context.getPackageName() + ".R";
			try {
				Class[] clazzs = Class.forName(clazzStirng).getClasses();
				
			for (Class clazz : clazzs) {
			 if(clazz.getSimpleName().equals(className)){
			Field[] fields = clazz.getFields();
			 
			for (Field field : fields) {
			 if(field.getName().equals(variableName)){
			return field.get(null);
			}
			}
			}
			}
			} catch (Exception e) {
			e.printStackTrace();
			}
			return null;
			}

}
