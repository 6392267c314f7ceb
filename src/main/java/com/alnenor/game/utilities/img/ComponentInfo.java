/*
 * Mutable record for one overlay step: its content, kind, placement, size, scale, QR border and
 * the font settings used for text.
 */
package com.alnenor.game.utilities.img;

public class ComponentInfo
{
	public String content = "";
	public String type = "";
	public int width = 1;	//宽高（pixels）
	public int height = 1;
	public int px = 0; //起始点
	public int py = 0;
	public float scale = 1; //比例
	public int margin = 4;
	public float fontSize = 18;
	public int fontColor = 0xFFFFFF;

	public ComponentInfo(String content, String type)
	{
		this.content = content;
		this.type = type;
	}
}
