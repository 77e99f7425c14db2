/*
 * Keeps the Context passed to its constructor in a private field.
 */
package com.velnonex.subway.background;

import android.content.Context;

public class ContextHolder {

	private Context context;
	
	public ContextHolder(Context context){
		this.context  = context;
	}
	
	public void refresh(){
		
	}
	
}
