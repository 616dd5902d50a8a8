/*
 * Pad variant of the location chooser that inherits all its behavior and adds only its own logger.
 */
package com.welvibex.activity.welcome;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

public class ChooseLocationForPadActivity extends ChooseLocationActivity{
	private static final Logger logger = LoggerFactory.getLogger(ChooseLocationForPadActivity.class);
	
}
