package com.umeng.message.push;

public final class  R {


	private  R(){}

	public static final class id
	{
		
	    private id()
	    {
	    }
	    public static final int upush_notification_app_name = 2131297986;
	    public static final int upush_notification_banner = 2131297987;
	    public static final int upush_notification_content = 2131297988;
	    public static final int upush_notification_content_layout = 2131297989;
	    public static final int upush_notification_date = 2131297990;
	    public static final int upush_notification_large_iv = 2131297991;
	    public static final int upush_notification_shade_iv = 2131297992;
	    public static final int upush_notification_small_icon = 2131297993;
	    public static final int upush_notification_title = 2131297994;
	    public static final int upush_notification_top_layout = 2131297995;
	}
	
	public static final class layout
	{
		
	    private layout()
	    {
	    }
	    public static final int upush_notification_banner_layout = 2131493438;
	    public static final int upush_notification_shade_layout = 2131493439;
	}

	

public static final class string
{
    private string()
    {
    }
    
	public static final int app_name = 2131886108;

    
}



	public static final class color
	{
		
		public static final int upush_notification_content_color = 2131035012;
		public static final int upush_notification_title_color =2131035013;
	    private color()
	    {
	    }
	    
	}
	
}
