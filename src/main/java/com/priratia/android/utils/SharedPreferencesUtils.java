/*
 * Wraps one SharedPreferences file in a process-wide singleton, with read and write overloads for
 * String, int, Float and Boolean values. Each type has one overload whose key is a string resource
 * id, resolved through the stored Context, and one that takes the key text directly. Writes go
 * through a single shared Editor and commit synchronously; reads return the given default when the
 * key is absent or an exception occurs. getInstance must be called first, and the file is fixed by
 * whichever call creates the instance.
 */
package com.priratia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 说明：SharedPreferencesUtils操作
 * 依据基本类型参数决定重载函数
 */
public class SharedPreferencesUtils {
	
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully built
	 * instance.
	 */
	private volatile static SharedPreferencesUtils instance;
	private static Lock instanceLock = new ReentrantLock();
	/**
	 * Used to resolve resource-id keys; it is the Context from the first successful getInstance
	 * call.
	 */
	Context context;
	SharedPreferences preferences;
	/**
	 * Pending puts on this shared Editor are applied by whichever commit runs next.
	 */
	SharedPreferences.Editor editor;
	
	private SharedPreferencesUtils(Context context,int spRes){
		this.context = context;
		// The file name is the string resource spRes, opened in MODE_PRIVATE.
		preferences = context.getSharedPreferences(context.getString(spRes), 
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	/**
	 * Later calls ignore both arguments, e.g. a call with another resSP still returns the instance
	 * bound to the first file.
	 */
	public static SharedPreferencesUtils getInstance(Context context, int resSP) {
		if (instance == null) {
			instanceLock.lock();
			try {
				// Checked again under the lock so two threads that both passed the outer check
				// create only one instance.
				if (instance == null) {
					// If construction throws, the exception is swallowed, null is returned, and
					// the next call tries again.
					instance = new SharedPreferencesUtils(context, resSP);
				}
			} catch (Exception e) {
			} finally {
				instanceLock.unlock();
			}
		}
		return instance;
	}

	//写入资源ID结点
	public Boolean writeSharedPreferences(int key,String value){
		try {
			// The int key is a string resource id turned into key text first; commit writes
			// synchronously and its own result is ignored, so true means only that no exception
			// was thrown.
			editor.putString(context.getString(key), value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//写入String结点
	public Boolean writeSharedPreferences(String key,String value){
		try {
			editor.putString(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//写入资源ID结点
	public Boolean writeSharedPreferences(int key,int value){
		try {
			editor.putInt(context.getString(key), value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//写入String结点
	public Boolean writeSharedPreferences(String key,int value){
		try {
			editor.putInt(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	//写入资源ID结点
	public Boolean writeSharedPreferences(int key,Float value){
		try {
			// A null Float fails on unboxing for putFloat, which is caught and reported as false.
			editor.putFloat(context.getString(key), value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//写入String结点
	public Boolean writeSharedPreferences(String key,Float value){
		try {
			editor.putFloat(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	//写入资源ID结点
	public Boolean writeSharedPreferences(int key,Boolean value){
		try {
			// A null Boolean fails on unboxing in the same way and returns false.
			editor.putBoolean(context.getString(key), value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//写入String结点
	public Boolean writeSharedPreferences(String key,Boolean value){
		try {
			editor.putBoolean(key, value);
			editor.commit();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//读取资源ID结点
	public String getSharedPreferences(int key,String defValue){
		try {
			// A value stored under this key with another type makes getString throw
			// ClassCastException, caught so defValue is returned.
			return preferences.getString(context.getString(key), defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
	//读取String结点
	public String getSharedPreferences(String key,String defValue){
		try {
			return preferences.getString(key, defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
	
	//读取资源ID结点
	public Boolean getSharedPreferences(int key,Boolean defValue){
		try {
			// A null defValue fails on unboxing for getBoolean, which is caught and returns that
			// same null.
			return preferences.getBoolean(context.getString(key), defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
	//读取String结点
	public Boolean getSharedPreferences(String key,Boolean defValue){
		try {
			return preferences.getBoolean(key, defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}

	//读取资源ID结点
	public int getSharedPreferences(int key,int defValue){
		try {
			// Returns a primitive int, so unlike the Boolean and Float readers it never returns
			// null.
			return preferences.getInt(context.getString(key), defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
	//读取String结点
	public int getSharedPreferences(String key,int defValue){
		try {
			return preferences.getInt(key, defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
	
	//读取资源ID结点
	public Float getSharedPreferences(int key,Float defValue){
		try {
			return preferences.getFloat(context.getString(key), defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
	//读取String结点
	public Float getSharedPreferences(String key,Float defValue){
		try {
			return preferences.getFloat(key, defValue); 
		} catch (Exception e) {
			return defValue;
		} 
	}
}
