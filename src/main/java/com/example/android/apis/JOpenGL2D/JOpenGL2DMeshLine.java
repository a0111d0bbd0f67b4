/*
 * Builds and draws a thick 2D line as a four-vertex quad. CreateLine turns two end points and a
 * width into corner positions, mCreateMesh packs them as x, y, z=0 triples into the object's
 * 12-float buffer, and Render hands that buffer to the device as a triangle fan.
 */
package com.example.android.apis.JOpenGL2D;

import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLMesh;
import com.example.android.apis.JOpenGLVector2;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class JOpenGL2DMeshLine {
    private final JOpenGLDevice _mD3D;
    private final FloatBuffer _mPos;
	
    @SuppressWarnings("SpellCheckingInspection")
    public JOpenGL2DMeshLine(JOpenGLDevice inD3D) {
        _mD3D = inD3D;
        _mPos = JOpenGLDevice.FloatBufferFromFloatBuffer(4 * 3);
    }

    @SuppressWarnings("SpellCheckingInspection")
    public void CreateLine(float p0x, float p0y, float p1x, float p1y, float inWidth) {
        JOpenGLVector2[] pos = new JOpenGLVector2[4];
        // With p0=(0,0), p1=(10,0), width 1 and Normal() leaving n=(1,0), the corners come out
        // (-1,1), (11,1), (11,-1), (-1,-1): the quad reaches width past each end and width to each
        // side, listed around the outline so a fan covers it.
        JOpenGLVector2 n = new JOpenGLVector2((p1x - p0x), (p1y - p0y));
        n.Normal();
        float n0x = n.x * inWidth;
        float n0y = n.y * inWidth;
        float n1x = n.x * inWidth;
        float n1y = n.y * inWidth;

        pos[0] = new JOpenGLVector2(p0x - n0y - n0x, p0y + n0x - n0y);
        pos[1] = new JOpenGLVector2(p1x - n1y + n1x, p1y + n1x + n1y);
        pos[2] = new JOpenGLVector2(p1x + n1y + n1x, p1y - n1x + n1y);
        pos[3] = new JOpenGLVector2(p0x + n0y - n0x, p0y - n0x - n0y);

        mCreateMesh(pos);
    }

    public void CreateLine(JOpenGLVector2 inP0, JOpenGLVector2 inP1, float inWidth) {
        CreateLine(inP0.x, inP0.y, inP1.x, inP1.y, inWidth);
    }
  

    /**
     * Four vertices fill the 12-float buffer exactly; position is set to 0 before and after
     * writing, so the draw call reads from the first float.
     */
    private void mCreateMesh(JOpenGLVector2[] inPos) {
        float[] p = new float[3];
        int n = inPos.length;
        FloatBuffer pBuffer = _mPos;
        ((Buffer) pBuffer).position(0);
        for (int i = 0;i < n;i++) {
            JOpenGLVector2 pos = inPos[i];
            p[0] = pos.x;
            p[2] = 0.0f;
            p[1] = pos.y;
            pBuffer.put(p);
        }
        ((Buffer) pBuffer).position(0);
    }    
    
    public void Render() {
        _mD3D.DrawPrimitive(JOpenGLMesh.TRIANGLE_FAN, _mPos, null, null, 4);
    }
}
