package com.alnenor.game.utilities;

import android.support.v4.content.FileProvider;

public class QileGameFileProvider extends FileProvider {
	public QileGameFileProvider (){
		
	}
}
