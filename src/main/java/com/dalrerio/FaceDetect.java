/*
 * Wraps a native face processor. A camera frame is loaded into a reused Frame and processed with
 * the shared params. The faces found are kept in mFaces, and the accessor methods read them by
 * index. loadResourcesOnce feeds the model asset to the processor. The index accessors map native
 * coordinates by subtracting them from the last frame's width and height, with each pair swapped.
 */
package com.dalrerio;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * 人脸检测 
 */
public class FaceDetect {
	/**
	 * Null until detectFace runs. Every index accessor reads this array, so i must be below
	 * faceCount().
	 */
	public FaceInfo[] mFaces;
	public FaceProcessor mProcessor;
	public FaceProcessorInfo mInfo;
	public FaceProcessorParams mParams;
	public Frame mFrame;
	public boolean mIsLoadResources = false;

	static { 
		//加载的库
		System.loadLibrary("EagleBase");
	}

	/**
	 * Size of the last frame passed to detectFace, used by faceBox and point to flip coordinates.
	 */
	public int mWidth;
	public int mHeight;

	public FaceDetect() {

		mFaces = null;  //检测到的人脸

		mFrame = new Frame();  //每一帧的
		mProcessor = new FaceProcessor(); //每一帧

		mInfo = new FaceProcessorInfo(); //每一帧的处理结果
		mParams = new FaceProcessorParams(); //参数

	}

	/**
	 * 从摄像头得到的数据帧，检测其中的人脸；
	 */
	public void detectFace(int width, int height, int format, byte[] buffer) {

		mWidth = width;
		mHeight = height;

		mFrame.setFrameData(buffer);
		mFrame.setFrameWidth(width);
		mFrame.setFrameHeight(height);
		mFrame.setFrameColorType(format);
		mFrame.setFrameStep(width);

		// The face cap is set again on every call, so the params always ask for at most five.
		mParams.setMaxFaces(5);
		mProcessor.process(mFrame, mParams, mInfo);//人脸检测后结果在Info中；

		// Replaces the previous result, so faces from earlier frames are not kept.
		mFaces = mInfo.get_multi_faces();  //得到检测到的人脸；
	}

	/**
	 * 设置是否稳定模式；
	 */
	public void enableStableMode(boolean value) {

		mParams.setStableFlag(value);
	}




	/**
	 * 眼睛间的距离
	 */
	public float eyeDistance(int i) {

		return mFaces[i].eye_distance_;
	}

	//获取人脸框坐标
	public float[] faceBox(int i) {

				float[] box = new float[4];
				// Each output takes the other axis's entry: odd entries are subtracted from the
				// width and even ones from the height. For a 640x480 frame with face_box_ = {50,
				// 100, 200, 300}, the box is {540, 430, 340, 280}.
				box[0] = mWidth - this.mFaces[i].face_box_[1];
				box[1] = 
				mHeight - this.mFaces[i].face_box_[0];
				box[2] = mWidth - this.mFaces[i].face_box_[3];
				box[3] = mHeight - this.mFaces[i].face_box_[2];

				return box;
	}

	/**
	 *  返回所有检测到的人脸个数；
	 */
	public int faceCount() {

		// Returns 0 before the first detection.
		if (mFaces != null)
			return mFaces.length;
		return 0;
	}


	/**
	 * 判断资源是否已经加载；
	 */
	public boolean isLoadResources() {

		return mIsLoadResources;
	}

	/**
	 * 加载检测人脸的模型；
	 */
	public boolean loadResourcesOnce(Context ctx) {
		
		// After one success, later calls return at once. After an IOException the flag stays
		// false, so the next call tries again.
		if (!mIsLoadResources) {
			
			Log.e("eagle", "initEagle");
			
			try {
				InputStream inputStream = ctx.getApplicationContext()
						.getAssets().open("slim-320.face_alignment.bin");
				byte[] buffer = new byte[inputStream.available()];
				inputStream.read(buffer);
				inputStream.close();
				// Stable mode is switched on whenever the model loads, overriding an earlier
				// enableStableMode(false).
				mParams.setStableFlag(true);
				mProcessor.load_model_buffer(buffer);
				mIsLoadResources = true;
			} catch (IOException ex) {
				ex.printStackTrace();
				mIsLoadResources = false;
			}

		}
		return mIsLoadResources;
	}
	

	/**
	 * 点头角度
	 */
	public float pitch(int i) {

		return mFaces[i].eulers_[0];
	}

	public float[] point(int faceIndex, int pointIndex) {
		// Points are stored as flat x/y pairs. pointIndex 3 reads face_pts_[7] against the width
		// and face_pts_[6] against the height.
		return new float[] {
				mWidth - this.mFaces[faceIndex].face_pts_[(1 + pointIndex * 2)],
				mHeight - this.mFaces[faceIndex].face_pts_[(pointIndex * 2)] };
	}

	/**
	 * 侧头角度
	 */
	public float roll(int i) {
		// Shifted by 90, so a raw value of 90 reads as 0.
		return mFaces[i].eulers_[2] - 90.0F;
	}


	// ------------------------------------参数设置----------------------------------//

	/**
	 * 设置人脸旋转角度
	 */
	public void setFaceRotate(int angle) {

		mParams.setFaceRotate(angle);
	}

	/**
	 * 是否进行水平镜像
	 */
	public void setIsMirrored(boolean mirrored) {

		mParams.setMirrored(mirrored);
	}

	



	/**
	 * 设置屏幕旋转角度，与相机坐标系进行矫正
	 */
	public void setScreenRotate(int interval) {
		// Passes the complement of the angle: 90 becomes 270 and 0 becomes 360.
		mParams.setScreenRotate(360 - interval);
	}


	/**
	 * 偏头的角度 侧边的角度
	 */
	public float yaw(int i) {

		// The sign is flipped relative to the native value.
		return -mFaces[i].eulers_[1];
	}

}
