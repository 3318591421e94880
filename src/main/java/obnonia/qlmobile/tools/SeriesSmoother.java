package obnonia.qlmobile.tools;

/**
 * @Description: 数据平滑方法类
 */
public final class SeriesSmoother
{
    ///////////////////////////////////////////////////////////////////////////
    //  Methods.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 方法说明: 对序列做移动平均，从序列末端向前计算，前kernelSize个点取累计平均
     * @param samples 序列
     * @param dataLen 序列长度
     * @param kernelSize 核的大小
     */
    public static void movingAverage(long samples[], int dataLen, int kernelSize)
    {
        // Validate the input parameters.
        int kernelHalf = kernelSize / 2;
        // A series with fewer than two points is left unchanged.
        if (dataLen < 2)
            return;

        // A kernel under two would only average each point with itself, so the series is left as
        // is.
        if (kernelSize < 2)
            return;

        // Check whether the kernel is too big.
        if (kernelSize < dataLen)
        {
            // The tail is walked from the end backwards. Each average then reads only lower
            // indices that have not been overwritten yet, and writes land only at index kernelSize
            // and above.
            int i;
            int rear;
            int last;
            int count;
            // Adding kernelHalf rounds non-negative averages half up: a kernel of 4 with sum 10
            // gives (10+2)/4 = 3.
            long sum;

            // Initialize the start index for the rear.
            rear = dataLen - 1;

            // Calc. the first sum, ending at the last point.
            last = dataLen - 1;
            sum = 0;
            i = 0;
            while (i < kernelSize)
            {
                sum += samples[rear];
                rear--;
                i++;
            }

            // Number of points that get a full kernel average.
            count = dataLen - kernelSize;

            // Calc. the average samples.
            while (count > 0)
            {
                // Keep the sample that leaves the kernel.
                long removed = samples[last];

                // Calc. the average value.
                samples[last] = (sum + kernelHalf) / kernelSize;

                // Fetch the first and last sample.
                sum -= removed;
                // rear always stays below the window, so it still holds an original sample. On the
                // last pass it is 0.
                sum += samples[rear];

                // Update the indexes.
                rear--;
                last--;
                count--;
            }
        }

        // Indices below kernelSize were not written above. Each gets the mean of samples[0..head],
        // and when kernelSize >= dataLen every point does. Every sample is added to sum before it
        // is overwritten, so sum holds original values.
        int limit;
        long sum;
        int head;

        // Limit the leading points to the kernel size.
        limit = Math.min(dataLen, kernelSize);
        sum = 0;
        head = 0;
        // Samples 1, 2, 4 become 1, (3+1)/2 = 2 and (7+1)/3 = 2.
        while (head < limit)
        {
            // Accumulate the samples.
            sum += samples[head];

            // Calc. the average value.
            samples[head] = (sum + (head + 1) / 2) / (head + 1);

            // Update the index of the head.
            head++;
        }
    }

    /**
     * 方法说明: 对序列做移动平均，从序列末端向前计算，前kernelSize个点取累计平均
     * @param samples 序列
     * @param dataLen 序列长度
     * @param kernelSize 核的大小
     */
    public final static void movingAverage(int samples[], int dataLen, int kernelSize)
    {
        // Validate the input parameters.
        int kernelHalf = kernelSize / 2;
        if (dataLen < 2)
            return;

        if (kernelSize < 2)
            return;

        // Check whether the kernel is too big.
        if (kernelSize < dataLen)
        {
            int i;
            int rear;
            int last;
            int count;
            // sum is long so that adding kernelSize int samples cannot overflow. Each average lies
            // within the int range again.
            long sum;

            // Initialize the start index for the rear.
            rear = dataLen - 1;

            // Calc. the first sum, ending at the last point.
            last = dataLen - 1;
            sum = 0;
            i = 0;
            while (i < kernelSize)
            {
                sum += samples[rear];
                rear--;
                i++;
            }

            // Number of points that get a full kernel average.
            count = dataLen - kernelSize;

            // Calc. the average samples.
            while (count > 0)
            {
                // Keep the sample that leaves the kernel.
                int removed = samples[last];

                // Calc. the average value.
                samples[last] = (int)((sum + kernelHalf) / kernelSize);

                // Fetch the first and last sample.
                sum -= removed;
                sum += samples[rear];

                // Update the indexes.
                rear--;
                last--;
                count--;
            }
        }

        int limit;
        long sum = 0;
        int head = 0;

        // Limit the leading points to the kernel size.
        limit = Math.min(dataLen, kernelSize);

        while (head < limit)
        {
            // Accumulate the samples.
            sum += samples[head];

            // Calc. the average value.
            samples[head] = (int)((sum + (head + 1) / 2) / (head + 1));

            // Update the index of the head.
            head++;
        }
    }

    /**
     * 混合序列：每个点取前一结果与当前样本的加权平均
     * @param samples1 原序列
     * @param dataLen 序列长度
     * @param totalWeight 权重总和
     * @param weight 当前样本的权重，前一结果的权重为 totalWeight - weight
     */
    public static void blendSeries(long samples1[], int dataLen, int totalWeight, int weight)
    {
        //Validate the parameters.
        if (weight >= totalWeight)
            return;

        // Initialize.
        long sum = samples1[0];

        // Smooth the series.
        for (int i = 1; i < dataLen; i++)
        {
            // Blend the two values.
            sum = ((sum * (totalWeight - weight)) + (samples1[i] * weight) + totalWeight / 2) / totalWeight;

            // Save the processed data.
            samples1[i] = sum;
        }
    }

    /**
     * 平滑化序列：前d个点取累计平均，之后做周期为d的指数移动平均
     * @param samples 序列
     * @param dataLen 序列长度
     * @param d 平均周期
     */
    public static void smoothSeries(int samples[], int dataLen, int d)
    {
        long total;
        // avg holds d*1000 times the running average, because it starts from the sum of the first
        // d samples.
        long avg;

        // Validate the parameters.
        if (d < 1)
            return;

        // Initialize.
        total = samples[0];

        // When dataLen < d, only cumulative means are produced, because the exponential loop below
        // starts at d.
        int limit = Math.min(d, dataLen);

        // Do the initial work.
        for (int i = 1; i < limit; i++)
        {
            // Accumulate the values.
            total += samples[i];

            // Calc. the average source.
            samples[i] = (int)((total + ((i + 1) / 2)) / (i + 1));
        }

        // Initialize the multiplier and divisor.
        long multiplier = 2 * d * 1000;
        // Each step is ((d-1)*prev + 2*x)/(d+1) in units of divisor, which gives a weight of
        // 2/(d+1) to the new sample. For d = 3 that weight is 0.5.
        long divisor = d * 1000;

        // The running value is kept scaled by 1000.
        avg = total * 1000;

        // Smooth the series.
        for (int i = d; i < dataLen; i++)
        {
            // Calc. the average value.
            avg = ((avg * (d - 1)) + (samples[i] * multiplier)) / (d + 1);

            // Saved the smoothing source.
            samples[i] = (int)(avg / divisor);
        }
    }
}
