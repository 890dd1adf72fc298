/*
 * Sets an ImageView to one of fourteen bundled drawables, chosen with equal chance on each call.
 */
package com.lannelor.util;

import android.widget.ImageView;

import com.lannelor.venus.R;

import java.util.Random;

public class RandomHeadUtil
{
	// Picks one of the 14 default head image drawables at random
	public static void setRandomHead( ImageView iv )
	{
		Random random = new Random( );
		// nextInt(14) yields 0-13, so adding 1 gives 1-14 and every case below is reachable.
		// Adding a drawable means raising this bound and adding a case together.
		int number = random.nextInt( 14 ) + 1;
		LogUtil.i( "setRandomHead_number", String.valueOf( number ) );
		switch ( number )
		{
			case 1:
				iv.setImageResource( R.drawable.secret_001 );
				break;
			case 2:
				iv.setImageResource( R.drawable.secret_002 );
				break;
			case 3:
				iv.setImageResource( R.drawable.secret_003 );
				break;
			case 4:
				iv.setImageResource( R.drawable.secret_004 );
				break;
			case 5:
				iv.setImageResource( R.drawable.secret_005 );
				break;
			case 6:
				iv.setImageResource( R.drawable.secret_006 );
				break;
			case 7:
				iv.setImageResource( R.drawable.secret_007 );
				break;
			case 8:
				iv.setImageResource( R.drawable.secret_008 );
				break;
			case 9:
				iv.setImageResource( R.drawable.secret_009 );
				break;
			case 10:
				iv.setImageResource( R.drawable.secret_010 );
				break;
			case 11:
				iv.setImageResource( R.drawable.secret_011 );
				break;
			case 12:
				iv.setImageResource( R.drawable.secret_012 );
				break;
			case 13:
				iv.setImageResource( R.drawable.secret_013 );
				break;
			case 14:
				iv.setImageResource( R.drawable.secret_014 );
				break;
		}
	}
}
