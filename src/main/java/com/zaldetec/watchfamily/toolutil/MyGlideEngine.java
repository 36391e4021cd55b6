package com.zaldetec.watchfamily.toolutil;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The picker's image engine; the picker in use loads its thumbnails itself.
 */
public class MyGlideEngine implements ImageEngine {
}
