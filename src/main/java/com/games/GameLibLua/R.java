package com.games.GameLibLua;

public final class R
{
	public static final class drawable
	{
		public static final int ic_launcher = 0x7f020073;	
	}
	
	public static final class id
	{
		public static final int progress = 0x7f090109;
	}
	
	public static final class layout
	{
		public static final int progress = 0x7f030044;
	}
	
	public static final class string
	{
		public static final int app_name = 0x7f070020;
	}
	
	public static final class style
	{
		public static final int AppBaseTheme = 0x7f06000a;
		public static final int AppTheme = 0x7f06000b;
	}
}
