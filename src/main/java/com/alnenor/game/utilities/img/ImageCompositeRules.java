/*
 * Keeps overlay rules in a static map from key to an ordered component list, built by a start,
 * set, end sequence. addRuleStart appends a new component under a key and makes that key current.
 * The set methods then change only the last component in the current key's list, and addRuleEnd
 * clears the current key. ImageComposite reads the lists through getComponents, passing the image
 * URL as the key.
 */
package com.alnenor.game.utilities.img;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCompositeRules
{
	public static final String QR = "qr";
	public static final String IMG = "img";
	public static final String TEXT = "text";
	private static Map<String, List<ComponentInfo>> _rules = new HashMap<>();
	private static String _editingKey = "";

	/**
	 * Calling this again with an existing key appends to its list, so components accumulate and
	 * are drawn in the order they were started; delRule is the way to start a rule over.
	 */
	public static void addRuleStart(String key, String content, String type)
	{
		_editingKey = key;
		List<ComponentInfo> cmps;
		if (_rules.containsKey(key))
		{
			cmps = _rules.get(key);
		}
		else
		{
			cmps = new ArrayList<>();
			_rules.put(key, cmps);
		}

		ComponentInfo ci = new ComponentInfo(content, type);
		cmps.add(ci);
	}

	public static void setPostion(int x, int y)
	{
		// Setters do nothing outside a start/end pair, or when the current key's rule was deleted
		// in between.
		if (_editingKey.equals(""))
			return;

		if (_rules.containsKey(_editingKey))
		{
			List<ComponentInfo> cmps = _rules.get(_editingKey);
			ComponentInfo ci = cmps.get(cmps.size() - 1);
			ci.px = x;
			ci.py = y;
		}
	}

	public static void setContentSize(int w, int h)
	{
		if (_editingKey.equals(""))
			return;

		if (_rules.containsKey(_editingKey))
		{
			List<ComponentInfo> cmps = _rules.get(_editingKey);
			ComponentInfo ci = cmps.get(cmps.size() - 1);
			ci.width = w;
			ci.height = h;
		}
	}

	public static void setScale(float scale)
	{
		if (_editingKey.equals(""))
			return;

		if (_rules.containsKey(_editingKey))
		{
			List<ComponentInfo> cmps = _rules.get(_editingKey);
			ComponentInfo ci = cmps.get(cmps.size() - 1);
			ci.scale = scale;
		}
	}

	public static void setMargin(int margin)
	{
		if (_editingKey.equals(""))
			return;

		if (_rules.containsKey(_editingKey))
		{
			List<ComponentInfo> cmps = _rules.get(_editingKey);
			ComponentInfo ci = cmps.get(cmps.size() - 1);
			ci.margin = margin;
		}
	}

	public static void setFontSize(float size)
	{
		if (_editingKey.equals(""))
			return;

		if (_rules.containsKey(_editingKey))
		{
			List<ComponentInfo> cmps = _rules.get(_editingKey);
			ComponentInfo ci = cmps.get(cmps.size() - 1);
			ci.fontSize = size;
		}
	}

	public static void setFontColor(int color)
	{
		if (_editingKey.equals(""))
			return;

		if (_rules.containsKey(_editingKey))
		{
			List<ComponentInfo> cmps = _rules.get(_editingKey);
			ComponentInfo ci = cmps.get(cmps.size() - 1);
			ci.fontColor = color;
		}
	}

	public static void addRuleEnd()
	{
		_editingKey = "";
	}

	public static void delRule(String key)
	{
		if (_rules.containsKey(key))
		{
			_rules.remove(key);
		}
	}

	/**
	 * Returns the stored list itself, so any change the caller makes alters the rule; returns null
	 * for an unknown key.
	 */
	public static List<ComponentInfo> getComponents(String key)
	{
		if (_rules.containsKey(key))
			return _rules.get(key);
		else
			return null;
	}
}
