/*
 * Declares one method that maps a given position to another position value.
 */
package com.dranevex.xzbx.swip;

public interface PositionMapper {
	/**
	 * 根据传入的position，返回mapPosition
     */
	public int mapPosition(int position);
}
