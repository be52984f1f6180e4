package com.zendarel.banner.transformers;

/**
 * Default is the first constant, so its ordinal is zero.
 */
public enum Transformer{
        Default,//默认
        Alpha,//渐变透明
        Rotate,//旋转
        Cube,//方块
        Flip,//翻转
        Accordion,//旋转门
        ZoomFade,
        ZoomCenter,
        ZoomStack,
        Stack,//抽屉
        Depth,//深度
        Zoom,//缩放
        Scale,//中间放大
    }
