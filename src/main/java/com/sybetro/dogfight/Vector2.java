package com.sybetro.dogfight;

/**
 * A 2D vector in screen coordinates. Every operation changes this vector and returns it, so calls
 * can be chained.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 set(Vector2 v) {
		return set(v.x, v.y);
	}

	public Vector2 add(Vector2 v) {
		x += v.x;
		y += v.y;
		return this;
	}

	public Vector2 sub(Vector2 v) {
		return sub(v.x, v.y);
	}

	public Vector2 sub(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	public Vector2 mul(float scalar) {
		x *= scalar;
		y *= scalar;
		return this;
	}

	// A zero vector stays zero.
	public Vector2 nor() {
		float len = (float) Math.sqrt(x * x + y * y);
		if (len != 0) {
			x /= len;
			y /= len;
		}
		return this;
	}

	public float dst(Vector2 v) {
		float dx = v.x - x;
		float dy = v.y - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	// With y pointing down, a positive angle turns the vector clockwise on screen.
	public Vector2 Rot(float fRadians) {
		float cos = (float) Math.cos(fRadians);
		float sin = (float) Math.sin(fRadians);
		return set(x * cos - y * sin, x * sin + y * cos);
	}
}
