// Stand-in for the cocos2d-android engine (outside code no registry serves): the scene-graph
// node. It draws nothing; it keeps the tree, the transform, the actions and the scheduled
// selectors that the director's frames run while the node is running and not paused.
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCNode {
	protected CGPoint position = CGPoint.zero();
	protected CGPoint anchorPoint = CGPoint.zero();
	protected CGSize contentSize = CGSize.make(0, 0);
	protected boolean isRelativeAnchorPoint = true;
	protected float scaleX = 1, scaleY = 1;
	protected float rotation;
	protected boolean visible = true;
	protected int opacity = 255;
	protected ccColor3B color = ccColor3B.ccWHITE;
	protected int zOrder;
	protected int tag = -1;
	protected Object userData;
	protected CCNode parent;
	protected final List<CCNode> children = new ArrayList<CCNode>();
	protected boolean isRunning;
	boolean paused;
	final List<CCAction> actions = new ArrayList<CCAction>();
	/** Selectors called by name every frame. */
	final Map<String, Method> timers = new LinkedHashMap<String, Method>();

	public static CCNode node() {
		return new CCNode();
	}

	// ---- tree ----

	public CCNode addChild(CCNode child) {
		return addChild(child, child.zOrder, child.tag);
	}

	public CCNode addChild(CCNode child, int z) {
		return addChild(child, z, child.tag);
	}

	public CCNode addChild(CCNode child, int z, int tag) {
		if (child.parent != null) {
			throw new IllegalStateException("child already added");
		}
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z) {
			i++;
		}
		children.add(i, child);
		if (isRunning) {
			child.onEnter();
		}
		return this;
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		child.parent = null;
		boolean running = child.isRunning;
		child.isRunning = false;
		addChild(child, z, child.tag);
		child.isRunning = running;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children.remove(child)) {
			return;
		}
		if (child.isRunning) {
			child.onExit();
		}
		if (cleanup) {
			child.cleanup();
		}
		child.parent = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			removeChild(child, cleanup);
		}
	}

	public void removeFromParentAndCleanup(boolean cleanup) {
		if (parent != null) {
			parent.removeChild(this, cleanup);
		}
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getParent() {
		return parent;
	}

	// ---- life cycle ----

	public void onEnter() {
		for (CCNode child : new ArrayList<CCNode>(children)) {
			if (child.parent == this) {
				child.onEnter();
			}
		}
		// Unlike cocos2d, whose onEnter also calls resumeSchedulerAndActions, this stub leaves
		// paused as it was, so a node paused before it left the scene stays paused after it enters
		// again, until resumeSchedulerAndActions is called.
		isRunning = true;
	}

	public void onExit() {
		isRunning = false;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			if (child.parent == this) {
				child.onExit();
			}
		}
	}

	public void cleanup() {
		stopAllActions();
		unscheduleAllSelectors();
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.cleanup();
		}
	}

	// ---- actions ----

	public CCAction runAction(CCAction action) {
		actions.add(action);
		action.startWithTarget(this);
		return action;
	}

	public void stopAllActions() {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			action.stop();
		}
		actions.clear();
	}

	public void stopAction(CCAction action) {
		if (actions.remove(action)) {
			action.stop();
		}
	}

	public void stopAction(int tag) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (action.getTag() == tag) {
				stopAction(action);
				return;
			}
		}
	}

	public int numberOfRunningActions() {
		return actions.size();
	}

	// ---- scheduler ----

	public void schedule(String selector) {
		timers.put(selector, findMethod(getClass(), selector, float.class));
	}

	public void unschedule(String selector) {
		timers.remove(selector);
	}

	public void unscheduleAllSelectors() {
		timers.clear();
	}

	public void pauseSchedulerAndActions() {
		paused = true;
	}

	public void resumeSchedulerAndActions() {
		paused = false;
	}

	/** Called by the director once a frame: the node's due selectors. */
	void runTimers(float dt) {
		for (Map.Entry<String, Method> entry : new ArrayList<Map.Entry<String, Method>>(timers.entrySet())) {
			if (isRunning && !paused && timers.get(entry.getKey()) == entry.getValue()) {
				invoke(entry.getValue(), this, dt);
			}
		}
	}

	/** Called by the director once a frame: the node's running actions step by dt. */
	void stepActions(float dt) {
		for (CCAction action : new ArrayList<CCAction>(actions)) {
			if (!isRunning || paused || !actions.contains(action)) {
				continue;
			}
			action.step(dt);
			if (action.isDone()) {
				actions.remove(action);
				action.stop();
			}
		}
	}

	boolean isActive() {
		return isRunning && !paused;
	}

	/** Finds a method by name in the class or its superclasses, whatever its access. */
	public static Method findMethod(Class<?> type, String name, Class<?>... params) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, params);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("no method " + name + " in " + type.getName());
	}

	public static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- geometry ----

	public void setPosition(CGPoint p) {
		position = CGPoint.make(p.x, p.y);
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint = CGPoint.make(x, y);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	/** Opacity and colour belong to what the engine draws (sprites, labels, menu items). */
	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setUserData(Object data) {
		userData = data;
	}

	public Object getUserData() {
		return userData;
	}

	/** Maps a point of this node's space into its parent's space. */
	public CGPoint nodeToParent(CGPoint p) {
		float ax = anchorPoint.x * contentSize.width;
		float ay = anchorPoint.y * contentSize.height;
		float x = (p.x - ax) * scaleX;
		float y = (p.y - ay) * scaleY;
		if (rotation != 0) {
			double rad = -Math.toRadians(rotation);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			float rx = x * cos - y * sin;
			y = x * sin + y * cos;
			x = rx;
		}
		x += position.x;
		y += position.y;
		if (!isRelativeAnchorPoint) {
			x += ax;
			y += ay;
		}
		return CGPoint.make(x, y);
	}

	/** Maps a point of the parent's space into this node's space. */
	public CGPoint parentToNode(CGPoint p) {
		float ax = anchorPoint.x * contentSize.width;
		float ay = anchorPoint.y * contentSize.height;
		float x = p.x - position.x;
		float y = p.y - position.y;
		if (!isRelativeAnchorPoint) {
			x -= ax;
			y -= ay;
		}
		if (rotation != 0) {
			double rad = Math.toRadians(rotation);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			float rx = x * cos - y * sin;
			y = x * sin + y * cos;
			x = rx;
		}
		return CGPoint.make(x / scaleX + ax, y / scaleY + ay);
	}

	/** Maps a GL point of the window into this node's space. */
	public CGPoint convertToNodeSpace(CGPoint world) {
		List<CCNode> chain = new ArrayList<CCNode>();
		for (CCNode n = this; n != null; n = n.parent) {
			chain.add(0, n);
		}
		CGPoint p = CGPoint.make(world.x, world.y);
		for (CCNode n : chain) {
			p = n.parentToNode(p);
		}
		return p;
	}

	/** The box of the content as it stands in the parent's space. */
	public CGRect getBoundingBox() {
		float w = contentSize.width, h = contentSize.height;
		CGPoint[] corners = { nodeToParent(CGPoint.make(0, 0)), nodeToParent(CGPoint.make(w, 0)),
				nodeToParent(CGPoint.make(0, h)), nodeToParent(CGPoint.make(w, h)) };
		float minX = corners[0].x, maxX = minX, minY = corners[0].y, maxY = minY;
		for (CGPoint c : corners) {
			minX = Math.min(minX, c.x);
			maxX = Math.max(maxX, c.x);
			minY = Math.min(minY, c.y);
			maxY = Math.max(maxY, c.y);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}

	/** Collects this node and its descendants, parents first. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode child : children) {
			child.collect(out);
		}
	}

	/** Whether this node and every ancestor are visible. */
	public boolean isVisibleOnScreen() {
		for (CCNode n = this; n != null; n = n.parent) {
			if (!n.visible) {
				return false;
			}
		}
		return true;
	}

}
