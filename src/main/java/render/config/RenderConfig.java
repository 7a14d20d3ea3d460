/*
 * Global static render settings. getScale returns sampleSizeNormal, 8 by default, while lowMemory
 * is set, and otherwise the scale field, 1.0 by default.
 */
package render.config;

/**
 * Description：渲染参数配置
 */
public class RenderConfig {

    /**
     * 是否开启了低内存模式
     */
    public static boolean lowMemory;

    /**
     * 小图双次采样率 8
     */
    public static int sampleSizeNormal = 8;
    /**
     * 大图双次采样数率 2048
     */
    public static int sampleSizeLarge = 8 * 256;

    /**
     * 整体缩放尺寸, 默认值
     */
    public static float scale = 1.0f;

    /**
     * 根据是否为低内存模式来获取缩放尺寸
     * @return 缩放尺寸
     */
    public static float getScale() {
        // The int sample size is widened to float, so 8 is returned as 8.0.
        if (lowMemory) {
            return sampleSizeNormal;
        }
        return scale;
    }
}
