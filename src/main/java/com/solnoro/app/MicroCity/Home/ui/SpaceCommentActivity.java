package com.solnoro.app.MicroCity.Home.ui;

/**
 * 发表说说 (我的空间的"发表"和头部相机图标打开, 不带参数): 与发帖界面相同,
 * 文字加一张图经 information&op=addInfo 发出, 之后出现在我的空间列表中.
 */
public class SpaceCommentActivity extends MicroCommunityPublishActivity {
}
