/*
 * Works out the scale and translation that place an image of a given size inside a view for each
 * ImageView.ScaleType. computeScale resets the results, derives the aspect ratios and fit ratios,
 * then writes translateX, translateY, scaleX, scaleY and fitWidth for the chosen type. Nothing is
 * returned, so callers read these properties afterwards. Only computeScale and reset change them.
 */
package ui.geometry

import android.widget.ImageView

class ImageScaler {
    /**
     * 在显示图片时需要对图片进行平移操作的横坐标，用于使图片居中
     */
    var translateX = 0f
        private set
    /**
     * 在显示图片时需要对图片进行平移操作的纵坐标，用于使图片居中
     */
    var translateY = 0f
        private set
    /**
     * 在显示图片时需要对图片进行缩放操作的横轴缩放比
     */
    var scaleX = 1f
        private set
    /**
     * 在显示图片时需要对图片进行缩放操作的纵轴缩放比
     */
    var scaleY = 1f
        private set
    /**
     * 当前显示的图片的长宽比是否大于设置的长宽比。
     * 如果图片长宽比大于控件长宽比，则当图片显示到控件内完全适配时，
     *  图片的宽度等于控件的宽度（即填满控件的左右边界《但可能上下边界有空隙》）。
     * 如果图片长宽比小于控件长宽比，则图片的高度等于空间的高度（即填满控件的上下边界《但可能左右边界有空隙》）。
     */
    var fitWidth = false
        /**
         * Outside FIT_XY, fitWidth is true exactly when scaleXInside is the applied scale, meaning
         * the scaled width equals the view width. CENTER and unscaled CENTER_INSIDE leave it
         * false.
         */
        private set
    /**
     * 计算显示图片所需要的缩放和平移
     */
    fun computeScale(
        viewWidth: Float,
        viewHeight: Float,
        imageWidth: Float,
        imageHeight: Float,
        scaleType: ImageView.ScaleType
    ) {
        // 如果控件宽高或图片宽高有一个是0，则校验失败
        if (viewWidth == 0f || viewHeight == 0f || imageWidth == 0f || imageHeight == 0f) return
        // The zero check runs before reset, so invalid sizes leave the previous results untouched
        // and the divisions below never divide by zero. reset then makes any field a branch does
        // not write fall back to 0 translation and scale 1.
        reset()
        // 计算在图片大小不变时将图片居中所需要的平移空间
        val normalTranslateX = (viewWidth - imageWidth) / 2
        val normalTranslateY = (viewHeight - imageHeight) / 2

        // 计算图片和控件的长宽比
        val imageAspectRatio = imageWidth / imageHeight
        val viewAspectRatio = viewWidth / viewHeight
        // Example: a view of 200x100 and an image of 400x100 give aspect ratios 4 and 2,
        // scaleYInside 1 and scaleXInside 0.5. FIT_CENTER then scales by 0.5 and sets translateY =
        // (100 - 50) / 2 = 25. CENTER_CROP scales by 1 and sets translateX = (200 - 400) / 2 =
        // -100.
        val scaleYInside = viewHeight / imageHeight
        val scaleXInside = viewWidth / imageWidth
        when (scaleType) {
            // 完全居中缩放类型
            ImageView.ScaleType.FIT_CENTER -> {
                // 如果图片长宽比大于控件长宽比，则按照图片的横向将图片放入控件
                if (imageAspectRatio > viewAspectRatio) {
                    fitWidth = true
                    // 计算图片横向放入控件所需要缩放的比例按照该比例对图片进行缩放
                    scaleX = scaleXInside
                    scaleY = scaleXInside
                    // 计算在图片横向放入控件后，将图片在纵向居中所需要的平移空间
                    translateY = (viewHeight - imageHeight * scaleXInside) / 2
                } else {
                    // 如果图片长宽比小于控件长宽比，则按照图片的纵向将图片放入控件
                    fitWidth = false
                    // 计算图片纵向放入控件所需要缩放的比例按照该比例对图片进行缩放
                    scaleX = scaleYInside
                    scaleY = scaleYInside
                    // 计算在图片纵向放入控件后，将图片在横向居中所需要的平移空间
                    translateX = (viewWidth - imageWidth * scaleYInside) / 2
                }
            }
            // 裁剪居中类型
            ImageView.ScaleType.CENTER_CROP -> {
                //如果图片长宽比大于控件长宽比，则根据图片的纵向填充完全填充控件的纵向
                if (imageAspectRatio > viewAspectRatio) {
                    fitWidth = false
                    // 按照图片纵向填充控件的缩放比对图片进行缩放
                    scaleX = scaleYInside
                    scaleY = scaleYInside
                    // 由于图片纵向完全填充控件，且图片宽度大于控件宽度，则横向居中后
                    // 图片会被裁剪，所以translateY=0
                    translateX = (viewWidth - imageWidth * scaleYInside) / 2
                } else {
                    // 如果图片长宽比小于控件长宽比，则根据图片的横向填充完全填充控件的横向
                    fitWidth = true
                    // 按照图片横向填充控件的缩放比对图片进行缩放
                    scaleX = scaleXInside
                    scaleY = scaleXInside
                    // 由于图片横向完全填充控件，且图片高度大于控件高度，则纵向居中后
                    // 图片会被裁剪，所以translateX=0
                    translateY = (viewHeight - imageHeight * scaleXInside) / 2
                }
            }
            // 内部居中类型
            ImageView.ScaleType.CENTER_INSIDE -> {
                //如果图片小于控件则不缩放
                if (imageWidth < viewWidth && imageHeight < viewHeight) {
                    // 不缩放，仅居中
                    translateX = normalTranslateX
                    // This branch needs both sides strictly smaller. An image of 200x50 in a
                    // 200x100 view goes to the fitting branch instead and gets scale 1 and
                    // translateY 25, the same result as plain centering.
                    translateY = normalTranslateY
                } else {
                    // 完全适应类型
                    if (imageAspectRatio > viewAspectRatio) {
                        // 如果图片长宽比大于控件长宽比，则按照图片的横向将图片放入控件
                        fitWidth = true
                        // 计算图片横向放入控件所需要缩放的比例按照该比例对图片进行缩放
                        scaleX = scaleXInside
                        scaleY = scaleXInside
                        // 计算在图片横向放入控件后，将图片在纵向居中所需要的平移空间
                        translateY = (viewHeight - imageHeight * scaleXInside) / 2
                    } else {
                        // 如果图片长宽比小于控件长宽比，则按照图片的纵向将图片放入控件
                        fitWidth = false
                        // 计算图片纵向放入控件所需要缩放的比例按照该比例对图片进行缩放
                        scaleX = scaleYInside
                        scaleY = scaleYInside
                        // 计算在图片纵向放入控件后，将图片在横向居中所需要的平移空间
                        translateX = (viewWidth - imageWidth * scaleYInside) / 2
                    }
                }
            }
            // 中心放置
            ImageView.ScaleType.CENTER -> {
                // CENTER never scales, so an image larger than the view gets negative translations
                // and overflows equally on both sides.
                translateX = normalTranslateX
                translateY = normalTranslateY
            }
            // 平铺缩放类型
            ImageView.ScaleType.FIT_XY -> {
                val scaleXYOutside = Math.max(scaleXInside, scaleYInside)
                // 按照控件横向和纵向的缩放进行缩放
                fitWidth = scaleXInside > scaleYInside
                // Each axis is stretched independently, so the aspect ratio is not kept and the
                // translations stay 0. For the 200x100 view and 400x100 image, scaleX is 0.5,
                // scaleY is 1 and fitWidth is false.
                scaleX = scaleXInside
                scaleY = scaleYInside
            }
            // 开始放置类型
            ImageView.ScaleType.FIT_START -> {
                // 如果图片长宽比大于控件长宽比，则按照图片的横向将图片放入控件
                if (imageAspectRatio > viewAspectRatio) {
                    // FIT_START leaves both translations at 0, so the scaled image sits at the
                    // view's top-left corner.
                    fitWidth = true
                    scaleX = scaleXInside
                    scaleY = scaleXInside
                } else {
                    // 如果图片长宽比小于控件长宽比，则按照图片的纵向将图片放入控件
                    fitWidth = false
                    scaleX = scaleYInside
                    scaleY = scaleYInside
                }
            }
            // 结尾放置类型
            ImageView.ScaleType.FIT_END -> {
                // 如果图片长宽比大于控件长宽比，则按照图片的横向将图片放入控件
                if (imageAspectRatio > viewAspectRatio) {
                    // FIT_END shifts the image by the whole leftover space, aligning it to the
                    // bottom edge (wide image) or the right edge (tall image). In the example,
                    // translateY = 100 - 50 = 50.
                    fitWidth = true
                    scaleX = scaleXInside
                    scaleY = scaleXInside
                    //将图片完全填充至控件底部
                    translateY = viewHeight - imageHeight * scaleXInside
                } else {
                    // 如果图片长宽比小于控件长宽比，则按照图片的纵向将图片放入控件
                    fitWidth = false
                    scaleX = scaleYInside
                    scaleY = scaleYInside
                    translateX = viewWidth - imageWidth * scaleYInside
                }
            }
            // 默认按照横向比例缩放，不平移
            else -> {
                // Only MATRIX reaches this branch; it scales to the view width and does not
                // translate.
                fitWidth = true
                scaleX = scaleXInside
                scaleY = scaleXInside
            }
        }
    }

    /**
     * 重置所有的平移和缩放属性
     */
    fun reset() {
        // computeScale calls this first, so its branches only need to set the fields that differ
        // from these defaults.
        translateX = 0f
        translateY = 0f
        scaleX = 1f
        scaleY = 1f
        fitWidth = false
    }
}
