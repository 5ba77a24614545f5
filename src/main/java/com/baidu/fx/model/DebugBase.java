package com.baidu.fx.model;

/** The base of the fx debug models. */
public class DebugBase {
}
