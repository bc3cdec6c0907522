/*
 * Plain mutable holder for one page: its position, title, title line count and text lines.
 */
package com.ixnevik.aidou.data.network.local;

import java.util.List;

/**
 * 页对象，包括行
 */

public class TxtPage {
	public int position;
	public String title;
	public int titleLines;
	public List<String> lines;
}
