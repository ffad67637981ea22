/*
 * Sprites go into a float array of quads, which endBatch copies into a direct buffer and draws
 * with one glDrawElements call. beginBatch binds the texture and resets both counts, drawSprite
 * appends four vertices per sprite, and endBatch draws them; the array is then refilled by the
 * next beginBatch. The index buffer is built once in the constructor, since every quad uses the
 * same six-index pattern shifted by four vertices.
 */
package com.galvinor.game.framework.gl;

import com.galvinor.game.framework.impl.GameContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects the sprites of one texture between beginBatch and endBatch and draws them in one call.
 * Each vertex is x, y, u, v.
 */
public class SpriteBatcher {
	final GameContext glGraphics;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	int bufferIndex;
	int numSprites;

	public SpriteBatcher(GameContext glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		// Four vertices of four floats per sprite; more than maxSprites sprites in one batch run
		// past the end of this array.
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		// GL pointer calls read from direct, native-order memory, four bytes per float.
		this.vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();

		short[] quads = new short[maxSprites * 6];
		// Quad k gets indices 4k, 4k+1, 4k+2 and 4k+2, 4k+3, 4k: two triangles sharing the
		// diagonal from vertex 0 to vertex 2; the second quad is 4, 5, 6, 6, 7, 4. Indices stay
		// valid only while 4 * maxSprites - 1 fits in a short.
		for (int i = 0, j = 0; i < quads.length; i += 6, j += 4) {
			quads[i] = (short) j;
			quads[i + 1] = (short) (j + 1);
			quads[i + 2] = (short) (j + 2);
			quads[i + 3] = (short) (j + 2);
			quads[i + 4] = (short) (j + 3);
			quads[i + 5] = (short) j;
		}
		this.indices = ByteBuffer.allocateDirect(quads.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		indices.put(quads);
		// flip sets the limit to the filled length so the draw call can read every index.
		indices.flip();
	}

	public void beginBatch(Texture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}

	public void endBatch() {
		GL10 gl = glGraphics.getGL();
		// clear resets position and limit so this batch's floats overwrite the previous batch's.
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		// A stride of 16 bytes is one whole vertex: positions are its first two floats and texture
		// coordinates start at float 2.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		indices.position(0);
		// Six indices per sprite; with zero sprites nothing is drawn.
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/**
	 * Centred on x, y; a negative width mirrors the region.
	 */
	public void drawSprite(float x, float y, float width, float height, Sprite region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float x1 = x - halfWidth;
		float y1 = y - halfHeight;
		float x2 = x + halfWidth;
		float y2 = y + halfHeight;

		// Bottom-left, bottom-right, top-right, top-left; v2 goes with the lower edge and v1 with
		// the upper, so texture rows running downward appear upright in the y-up world.
		putVertex(x1, y1, region.u1, region.v2);
		putVertex(x2, y1, region.u2, region.v2);
		putVertex(x2, y2, region.u2, region.v1);
		putVertex(x1, y2, region.u1, region.v1);
		numSprites++;
	}

	private void putVertex(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}
}
