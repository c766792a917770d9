// Stand-in for the cocos2d-android engine (outside code no registry serves): the control points
// and end of a cubic Bezier move.
package org.cocos2d.types;

public class CCBezierConfig {
	public CGPoint controlPoint_1 = CGPoint.zero();
	public CGPoint controlPoint_2 = CGPoint.zero();
	public CGPoint endPosition = CGPoint.zero();
}
