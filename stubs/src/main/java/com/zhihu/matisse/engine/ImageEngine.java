// Stand-in for the image picker's image engine; the stand-in picker loads no thumbnails itself.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
