package co.veltador.appformulago.base

object CommonUtils {

    /**
     * Fits imgSize inside boundary while keeping its aspect ratio, and never scales up. Integer
     * division truncates the result.
     */
    fun getScaledDimension(imgSize: DimensionUtil, boundary: DimensionUtil): DimensionUtil {
        val originalWidth = imgSize.width
        val originalHeight = imgSize.height
        val boundWidth = boundary.width
        val boundHeight = boundary.height
        var newWidth = originalWidth
        // For example, 400x200 in 100x100 gives 100x50, and 200x400 first becomes 100x200 and then
        // 50x100.
        var newHeight = originalHeight
        // first check if we need to scale width
        if (originalWidth > boundWidth) {
            //scale width to fit
            newWidth = boundWidth
            //scale height to maintain aspect ratio
            newHeight = newWidth * originalHeight / originalWidth
        }
        // then check if we need to scale even with the new height
        if (newHeight > boundHeight) {
            //scale height to fit instead
            newHeight = boundHeight
            //scale width to maintain aspect ratio
            newWidth = newHeight * originalWidth / originalHeight
        }

        return DimensionUtil(newWidth, newHeight)
    }
}
