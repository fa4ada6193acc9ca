/*
 * Data for one menu row: group flag, text, drawable id and count. Shorter constructors default the
 * image to 0 and Count to -1, and new items start with TruePosition -1 and IsSeparator false.
 */
package com.melrenia.satellitemonitor;

public class ExMenuItem {
	public ExMenuItem(boolean IsGroup,String Text,int DrawableImage,int Count)
	{
		this.IsGroup = IsGroup;
		this.Text=Text;
		this.Count = Count;		
		this.Image = DrawableImage;
	}
	
	public ExMenuItem(boolean IsGroup,String Text,int DrawableImage)
	{
		this(IsGroup,Text,DrawableImage,-1);
	}
	
	public ExMenuItem(boolean IsGroup,String Text)
	{
		this(IsGroup,Text,0,-1);
	}
	public int TruePosition = -1;
	public boolean IsSeparator = false;
	public int Count = -1;
	public int Image;	
	public String Text;
	public boolean IsGroup;
}
