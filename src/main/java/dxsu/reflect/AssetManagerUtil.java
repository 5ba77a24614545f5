/*
 * Looks up AssetManager's no-arg constructor and addAssetPath once at class load, then uses them
 * to create asset managers and register paths. If either lookup fails, both handles are nulled and
 * the calls do nothing.
 */
package dxsu.reflect;

import android.content.res.AssetManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AssetManagerUtil
{

	private static Constructor<?> assetManagerConstructor;
	private static Method addAssetPathMethod;
	static{
		try{
			Class<?>[] pc = new Class[1];
			pc[0] = String.class;

			assetManagerConstructor = AssetManager.class.getConstructor();
			addAssetPathMethod = AssetManager.class.getMethod("addAssetPath", pc);
		}catch(NoSuchMethodException e){
			assetManagerConstructor = null;
			addAssetPathMethod = null;
		}
	}

	public static AssetManager newAssetManager()
	{
		// Returns null when the constructor was not found or instantiation threw.
		if(assetManagerConstructor != null){
			try{
				return (AssetManager) assetManagerConstructor.newInstance();
			}catch(IllegalArgumentException e){
			}catch(InstantiationException e){
			}catch(IllegalAccessException e){
			}catch(InvocationTargetException e){
			}
		}
		return null;
	}

	public static void addAssetPath(AssetManager assetManager, String path)
	{
		// Failures are swallowed, so the caller cannot tell whether the path was added.
		if(addAssetPathMethod != null){
			try {
				addAssetPathMethod.invoke(assetManager, path);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

}
