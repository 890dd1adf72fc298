package com.lannelor.util;

import android.widget.ImageView;

import java.util.Random;

public class RandomHeadUtil
{
	// Picks one of the 14 default head image drawables at random
	public static void setRandomHead( ImageView iv )
	{
		Random random = new Random( );
		// nextInt(14) yields 0-13, and adding 1 gives 1-14. Every case below can be reached, and
		// each image has the same chance.
		int number = random.nextInt( 14 ) + 1;
		LogUtil.i( "setRandomHead_number", String.valueOf( number ) );
		switch ( number )
		{
			case 1:
				iv.setImageResource( 2130838060 );
				break;
			case 2:
				iv.setImageResource( 2130838061 );
				break;
			case 3:
				iv.setImageResource( 2130838062 );
				break;
			case 4:
				iv.setImageResource( 2130838063 );
				break;
			case 5:
				iv.setImageResource( 2130838064 );
				break;
			case 6:
				iv.setImageResource( 2130838065 );
				break;
			case 7:
				iv.setImageResource( 2130838066 );
				break;
			case 8:
				iv.setImageResource( 2130838067 );
				break;
			case 9:
				iv.setImageResource( 2130838068 );
				break;
			case 10:
				iv.setImageResource( 2130838069 );
				break;
			case 11:
				iv.setImageResource( 2130838070 );
				break;
			case 12:
				iv.setImageResource( 2130838071 );
				break;
			case 13:
				iv.setImageResource( 2130838072 );
				break;
			case 14:
				iv.setImageResource( 2130838073 );
				break;
		}
	}
}
