package unnamed

object ByteArrayDownsampler {
    /**
     * Downsampling runs on the background executor; answer is always invoked on the main thread.
     */
    fun downsampleAsync(data: ByteArray, targetSize: Int, answer: (ByteArray) -> Unit) {
        getBackgroundExecutor().submit { scaleAndDeliver(data, targetSize, answer) }
    }

    private fun scaleAndDeliver(data: ByteArray, targetSize: Int, answer: (ByteArray) -> Unit) {
        val result = downsample(data, targetSize)

        // Deliver result back to UI thread
        getMainHandler().post { deliver(answer, result) }
    }

    private fun deliver(answer: (ByteArray) -> Unit, res: ByteArray) {
        answer.invoke(res)
    }

    fun downsample(data: ByteArray, targetSize: Int): ByteArray {
        // Downsample bytearray into specified number of points
        // Data may have different length so we need to average intermediate values
        val res = ByteArray(targetSize)
        // Samples every step-th byte. Example: 10000 bytes to 100 points gives step 10. targetSize
        // must be positive, or the division throws ArithmeticException.
        val step = Math.floor(data.size / targetSize / 10.0).coerceAtLeast(1.0).toInt() // Optimize loops, bc elements are close to each other
        if (targetSize >= data.size) {
            return res mixWith data
        }
        var average = 0F
        var counter = 0F
        var currentGroup = 0
        // Inclusive end: index data.size never reads data, it only flushes the last group
        for (i in 0..data.size step step) {
            // Byte i belongs to group i * targetSize / data.size. Example: 1000 bytes to 100
            // points puts bytes 0..9 in group 0. A group is written out when the next one starts.
            if (currentGroup == i * targetSize / data.size) {
                average += abs(data[i])
                counter++
            } else {
                res[currentGroup] = (average / counter).toInt().toByte()
                average = 0F
                counter = 0F
                currentGroup = i * targetSize / data.size
            }
        }
        return res
    }
}
