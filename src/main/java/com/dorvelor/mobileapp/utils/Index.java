package com.dorvelor.mobileapp.utils;

/**
 * 指标计算类
 */
public class Index {
    /**
     * Seeds LLV's running minimum, so any real low replaces it, and marks the entries that the JJ*
     * outputs leave without a value.
     */
    public int INT_MAX = Integer.MAX_VALUE;
    /**
     * Seeds HHV's running maximum, so any real high replaces it.
     */
    public int INT_MIN = Integer.MIN_VALUE;

    /**
     * 计算简单均线MA(N)
     *
     * @param data
     * @param count
     * @param MAS
     * @param MA
     */
    public void calculateMA(double[] data, int count, int MAS, double[] MA) {
        // Index i gets the mean of data[i-MAS+1..i] only when i >= MAS, and indexes 0..MAS-1 copy
        // data[i]. Example: MAS=3 and data {1,2,3,4,5} give MA[3]=(4+3+2)/3=3, MA[4]=4, and
        // MA[0..2]=1,2,3.
        double sum = 0;
        for (int i = count - 1; i >= 0; i--) {
            if (i >= MAS) {
                for (int j = 0; j < MAS; j++) {
                    sum += data[i - j];
                }
                MA[i] = sum / MAS;
                // Resets the sum so the next window does not add onto this one.
                sum = 0;
            } else {
                MA[i] = data[i];
            }
        }
    }

    /**
     * 计算指数均线EMA
     *
     * @param X
     * @param countX
     * @param N
     * @param EMA
     */
    public void calculateEMA(double[] X, int countX, int N, double[] EMA) {
        // Starts at 1 and reads EMA[i-1], so the caller must set EMA[0]; a new array leaves it 0.
        // The new value gets weight 2/(N+1): with N=9 that is X*0.2 + previous*0.8.
        for (int i = 1; i < countX; i++) {
            EMA[i] = (X[i] * 2 + EMA[i - 1] * (N - 1)) / (N + 1);
        }
    }

    /**
     * 计算加权移动平均数SMA
     *
     * @param X
     * @param countX
     * @param N
     * @param M
     * @param SMA
     */
    public void calculateSMA(double X[], int countX, int N, int M, double SMA[]) {
        // SMA[0] must come from the caller, and N must be nonzero. Example: N=3, M=1 gives X/3 +
        // previous*2/3.
        for (int i = 1; i < countX; i++) {
            //Y =(M*X+(N-M)*Y')/N
            SMA[i] = (X[i] * M + SMA[i - 1] * (N - M)) / N;
        }
    }

    /**
     * * DIF线 DIF : EMA(CLOSE,12) - EMA(CLOSE,26)
     *
     * @param CLOSE （收盘价）
     * @param count
     * @param dif
     * @param SHORT
     * @param LONG  return DIF
     */
    //DIF线
    public void DIF(double[] CLOSE, int count, double[] dif, int SHORT, int LONG) {
        /** 存放长短期EMA的值*/
        double EMA_SHORT[] = new double[count];
        // Both EMAs start from the first close, so dif[0] is always 0.
        double EMA_LONG[] = new double[count];
        if (count > 0) {
            EMA_SHORT[0] = CLOSE[0];
            EMA_LONG[0] = CLOSE[0];
        }
        calculateEMA(CLOSE, count, SHORT, EMA_SHORT);
        calculateEMA(CLOSE, count, LONG, EMA_LONG);
        for (int i = 0; i < count; i++) {
            dif[i] = EMA_SHORT[i] - EMA_LONG[i];

        }
    }

    /**
     * DEA线 DEA:EMA(DIF,9)
     *
     * @param DIF
     * @param count
     * @param dea
     * @param MID   return DEA
     */
    //DEA线:DEA
    public void DEA(double[] DIF, int count, double[] dea, int MID) {
        // dea[0] is left as the caller set it.
        calculateEMA(DIF, count, MID, dea);
    }

    /**
     * MACD:(DIF-DEA)*2
     *
     * @param DIF
     * @param DEA
     * @param count
     * @param macd  return MACD
     */
    //计算MACD
    public void MACD(double[] DIF, double[] DEA, int count, double[] macd) {
        for (int i = 0; i < count; i++) {
            macd[i] = (DIF[i] - DEA[i]) * 2;
        }
    }

    /**
     * 求I向前N周期内最低价
     *
     * @param PRICE
     * @param count
     * @param N
     * @param I
     * @return
     */
    //LLV函数
    public double LLV(double[][] PRICE, int count, int N, int I) {
        // When I > N the window is I-N..I, which is N+1 bars. Otherwise it is 0..I. Column 1 holds
        // the low. Example: N=15 and I=20 scan rows 5..20.
        double C = INT_MAX;
        if (I > N) {
            for (int i = N; i >= 0; i--) {
                if (C > PRICE[I - i][1]) {
                    C = PRICE[I - i][1];
                }
            }
        } else {
            for (int i = I; i >= 0; i--) {
                if (C > PRICE[i][1]) {
                    C = PRICE[i][1];
                }
            }
        }
        return C;
    }

    /**
     * 求I向前N周期内最高价
     *
     * @param PRICE
     * @param count
     * @param N
     * @param I
     * @return
     */
    //HHV函数
    public double HHV(double[][] PRICE, int count, int N, int I) {
        // Uses the same window as LLV, but reads column 0, the high.
        double C = INT_MIN;
        if (I > N) {
            for (int i = N; i >= 0; i--) {
                if (C < PRICE[I - i][0]) {
                    C = PRICE[I - i][0];
                }
            }
        } else {
            for (int i = I; i >= 0; i--) {
                if (C < PRICE[i][0]) {
                    C = PRICE[i][0];
                }
            }
        }
        return C;
    }

    /**
     * (CLOSE-LLV(LOW,N1))/(HHV(HIGH,N1)-LLV(LOW,N1))*100;
     * <p>
     * PRICE[i][0] -> HIGH, PRICE[i][1] -> LOW, PRICE[i][3] -> CLOSE
     *
     * @param PRICE
     * @param count
     * @param N
     * @param RSV
     */
    public void RSV(double[][] PRICE, int count, int N, double[] RSV) {
        for (int i = 0; i < count; i++) {
            // Column 3 is the close. If the window's high equals its low, RSV is written as 0,
            // as DINGYI does.
            double llv = LLV(PRICE, count, N, i);
            double hhv = HHV(PRICE, count, N, i);
            RSV[i] = hhv == llv ? 0 : ((PRICE[i][3] - llv) / (hhv - llv)) * 100;
        }
    }

    /**
     * K:SMA(RSV,M1,1);
     *
     * @param PRICE
     * @param count  数据的个数
     * @param N
     * @param M1
     * @param K
     */
    public void K(double[][] PRICE, int count, int N, int M1, double K[]) {
        double RSV[] = new double[count];
        RSV(PRICE, count, N, RSV);
        // Here the SMA's N is M1 and its M is 1, so K[i]=(RSV[i]+K[i-1]*(M1-1))/M1, and K[0] is
        // whatever the caller left there.
        calculateSMA(RSV, count, M1, 1, K);
    }

    /**
     * D:SMA(K,M2,1);
     *
     * @param K
     * @param count
     * @param M2
     * @param D
     */
    public void D(double K[], int count, int M2, double D[]) {
        // D[i]=(K[i]+D[i-1]*(M2-1))/M2, and D[0] comes from the caller.
        calculateSMA(K, count, M2, 1, D);
    }

    /**
     * J:3*K-2*D
     *
     * @param K
     * @param D
     * @param count
     * @param J
     */
    public void J(double K[], double D[], int count, double J[]) {
        for (int i = 0; i < count; i++) {
            J[i] = 3 * K[i] - 2 * D[i];
        }
    }

    /**
     * 调用(公开)计算KDJ
     *
     * @param PRICE
     * @param count
     * @param N      RSV:(CLOSE-LLV(LOW,N))/(HHV(HIGH,N)-LLV(LOW,N))*100
     * @param M1     K:SMA(RSV,M1,1);
     * @param M2     D:SMA(K,M2,1);
     * @param K
     * @param D
     * @param J
     */
    public void calculateKDJ(double[][] PRICE, int count, int N, int M1, int M2, double K[], double D[], double J[]) {
        double RSV[] = new double[count];
        /**
         * (CLOSE-LLV(LOW,N1))/(HHV(HIGH,N1)-LLV(LOW,N1))*100;
         * */


        RSV(PRICE, count, N, RSV);

        /** K:SMA(RSV,M1,1); */
        K(PRICE, count, N, M1, K);

        /** D:SMA(K,M2,1); */
        D(K, count, M2, D);

        /** J:3*K-2*D; */
        J(K, D, count, J);


    }

    /**
     * 引用I周期前数据
     *
     * @param CLOSE
     * @param count
     * @param I
     * @param N
     * @return
     */
    //REF 天数排除 数组下标 0
    public double REF(double[] CLOSE, int count, int I, int N) {
        if ((N > 0 && N < count) && (I >= 0 && I < count)) {
            if (I == 0) {
                return CLOSE[I];
            } else {
                return CLOSE[I - N];
            }
        } else {
            return 0;
        }
    }

    //LC
    public double LC(double[] CLOSE, int count, int I, int N) {
        return REF(CLOSE, count, I, N);
    }

    /**
     * (NMA(N)/(NABS(CLOSE-LC))
     *
     * @param CLOSE
     * @param count
     * @param N
     * @param RSI
     */
    public void RSIN(double[] CLOSE, int count, int N, double[] RSI) {
        //RSI1 = (SMA(Close - Ref(Close, 1), 6, 1)/SMA(abs(Close - Ref(Close, 1)), 6, 1)) * 100
        double SMA1[] = new double[count];
        double SMA2[] = new double[count];
        //Close - Ref(Close, 1) C
        double C1[] = new double[count];
        //abs(Close - Ref(Close, 1)) C
        double C2[] = new double[count];
        // Because REF returns CLOSE[0] at i=0, C1[0] and C2[0] are both 0. C1 keeps only rises,
        // and C2 keeps the size of every move.
        for (int i = 0; i < count; i++) {
            //C = max(((SELF - REF(SELF,1))),0)),
            C1[i] = Math.max((CLOSE[i] - REF(CLOSE, count, i, 1)), 0);
            //C2 = abs(Close - Ref(Close, 1))
            C2[i] = Math.abs((CLOSE[i] - REF(CLOSE, count, i, 1)));
        }
        //SMA(Close - Ref(Close, 1), 6, 1),
        calculateSMA(C1, count, N, 1, SMA1);
        //SMA(abs(Close - Ref(Close, 1)), 6, 1))
        calculateSMA(C2, count, N, 1, SMA2);
        //计算RSI
        for (int i = 0; i < count; i++) {
            // SMA1[0] and SMA2[0] stay 0, so RSI[0] is 0/0 = NaN. A later zero SMA2 also gives
            // NaN.
            RSI[i] = SMA1[i] / SMA2[i] * 100;
        }
    }

    /**
     * 计算RSI1,RSI2,RSI3,并已调用接口的形式结束
     *
     * @param CLOSE
     * @param count
     * @param N1
     * @param N2
     * @param N3
     * @param RSI1
     * @param RSI2
     * @param RSI3
     */
    public void calculateRSI(double[] CLOSE, int count, int N1, int N2, int N3, double[] RSI1, double[] RSI2, double[] RSI3) {
        RSIN(CLOSE, count, N1, RSI1);
        RSIN(CLOSE, count, N2, RSI2);
        RSIN(CLOSE, count, N3, RSI3);
    }


    //BIAS指标
    public void MA(double[] CLOSE, double count, int N, double[] ma) {
        // count arrives as a double and is truncated back to int.
        calculateMA(CLOSE, (int) count, N, ma);
    }

    /**
     * MA = 简单移动平均(收盘价，N)
     * BIAS = (close-MA)/MA*100
     * 得到BIAS
     *
     * @param CLOSE
     * @param count
     * @param N
     * @param BIAS
     */
    public void BIASN(double[] CLOSE, int count, int N, double[] BIAS) {
        //MA = 简单移动平均(收盘价，N)
        //BIAS = (close-MA)/MA*100
        double[] MA = new double[count];
        MA(CLOSE, count, N, MA);
        //计算BIAS
        for (int i = 0; i < count; i++) {
            // For i < N, MA holds the close itself, so BIAS is 0. A zero MA gives infinity or NaN.
            BIAS[i] = (CLOSE[i] - MA[i]) / MA[i] * 100;
        }
    }

    /**
     * 调用(公开)接口计算BIAS1,BIAS2,BIAS3,得到结果
     * @param CLOSE
     * @param count
     * @param N1
     * @param N2
     * @param N3
     * @param BIAS1
     * @param BIAS2
     * @param BIAS3
     */
    public void calculateBIAS(double[] CLOSE, int count, int N1, int N2, int N3, double[] BIAS1, double[] BIAS2, double[] BIAS3) {
        BIASN(CLOSE, count, N1, BIAS1);
        BIASN(CLOSE, count, N2, BIAS2);
        BIASN(CLOSE, count, N3, BIAS3);
    }

    //BF通道
    //BF : MAX(MAX((HIGH-LOW),ABS(REF(C,1)-HIGH)),ABS(REF(C,1)-LOW)),
    void BF(double[][] PRICE, int count, double[] bf) {
        // Copies the closes into a flat array so REF can read the previous close.
        double[] C = new double[count];
        for (int i = 0; i < count; i++) {
            C[i] = PRICE[i][3];
        }
        double refC;
        for (int i = 0; i < count; i++) {
            // At i=0, refC is that bar's own close. Example: high 10, low 8 and previous close 12
            // give max(2, 2, 4)=4.
            refC = REF(C, count, i, 1);
            bf[i] = Math.max(Math.max(PRICE[i][0] - PRICE[i][1], Math.abs(refC - PRICE[i][0])), Math.abs(refC - PRICE[i][1]));
        }
    }

    //MVBF90: EMA(BF,90),
    void MVBF90(double[][] PRICE, int count, int N, double[] mvbf90) {
        double[] bf = new double[count];
        //BF : MAX(MAX((HIGH-LOW),ABS(REF(DRAWNUMBER,1)-HIGH)),ABS(REF(DRAWNUMBER,1)-LOW)),COLOR00FF00
        BF(PRICE, count, bf);
        calculateEMA(bf, count, N, mvbf90);
    }

    //QIAN : EMA((HIGH+LOW+CLOSE+OPEN)/4,10)+MVBF90*3.2
    void QIAN(double[][] PRICE, int count, double argv, double[] qian) {

        double[] mvbf90 = new double[count];
        // calculateEMA starts at 1, so bar 0's BF value becomes the EMA's starting value.
        mvbf90[0] = Math.max(Math.max(PRICE[0][0] - PRICE[0][1], Math.abs(PRICE[0][3] - PRICE[0][0])), Math.abs(PRICE[0][3] - PRICE[0][1]));
        // The period is fixed at 90 here, whatever the label says.
        MVBF90(PRICE, count, 90, mvbf90);

        double[] kline = new double[count];
        double[] ema = new double[count];
        ema[0] = PRICE[0][3];

        //(HIGH+LOW+CLOSE+OPEN)/4
        for (int i = 0; i < count; i++) {
            // This is the plain average of the four price columns.
            kline[i] = (PRICE[i][0] + PRICE[i][1] + PRICE[i][2] + PRICE[i][3]) / 4;
        }
        calculateEMA(kline, count, 10, ema);

        for (int i = 0; i < count; i++) {
            // argv scales the band width; the callers pass 2 or 3.2.
            qian[i] = ema[i] + mvbf90[i] * argv;
        }
    }

    //KUN : EMA((HIGH+LOW+CLOSE+OPEN)/4,10)-MVBF90*3.2,COLORFF00FF,LINETHICK1,
    void KUN(double[][] PRICE, int count, double argv, double[] kun) {

        double[] mvbf90 = new double[count];
        // Seeds the EMA with bar 0's BF value, as in QIAN.
        mvbf90[0] = Math.max(Math.max(PRICE[0][0] - PRICE[0][1], Math.abs(PRICE[0][3] - PRICE[0][0])), Math.abs(PRICE[0][3] - PRICE[0][1]));
        MVBF90(PRICE, count, 90, mvbf90);

        double[] kline = new double[count];
        double[] ema = new double[count];
        ema[0] = PRICE[0][3];

        //(HIGH+LOW+CLOSE+OPEN)/4
        for (int i = 0; i < count; i++) {
            kline[i] = (PRICE[i][0] + PRICE[i][1] + PRICE[i][2] + PRICE[i][3]) / 4;
        }
        calculateEMA(kline, count, 10, ema);

        for (int i = 0; i < count; i++) {
            kun[i] = ema[i] - mvbf90[i] * argv;
        }
    }

    //ZHONG : MA((HIGH+LOW+CLOSE+OPEN)/4,20)
    void ZHONG(double[][] PRICE, int count, double[] zhong) {
        double[] kline = new double[count];
        //(HIGH+LOW+CLOSE+OPEN)/4
        for (int i = 0; i < count; i++) {
            kline[i] = (PRICE[i][0] + PRICE[i][1] + PRICE[i][2] + PRICE[i][3]) / 4;
        }
        // Uses a 20-bar MA, so the first 20 entries are the raw averages.
        calculateMA(kline, count, 20, zhong);
    }

    /**
     * mvkun1[0] must be seeded before this call; calculateQIANKUN sets it to bar 0's close.
     */
    void MVKUN1(double[][] PRICE, int count, double[] mvkun1) {
        double[] kun1 = new double[count];
        KUN(PRICE, count, 2, kun1);
        calculateEMA(kun1, count, 10, mvkun1);
    }

    void MVKUN2(double[][] PRICE, int count, double[] mvkun2) {
        double[] kun2 = new double[count];
        KUN(PRICE, count, 3.2, kun2);
        calculateEMA(kun2, count, 10, mvkun2);
    }

    void MVQIAN1(double[][] PRICE, int count, double[] mvqian1) {
        double[] qian1 = new double[count];
        // The float cast turns 3.2 into 3.2000000476837158 once it widens back to double, so the
        // factor differs slightly from MVKUN2's 3.2.
        QIAN(PRICE, count, (float) 3.2, qian1);
        calculateEMA(qian1, count, 10, mvqian1);
    }

    void MVQIAN2(double[][] PRICE, int count, double[] mvqian2) {
        double[] qian2 = new double[count];
        QIAN(PRICE, count, 2, qian2);
        calculateEMA(qian2, count, 10, mvqian2);
    }

    //STICKLINE(CZHONG>CLOSE, CZHONG, 0, 0.2, 0)
    //QKDUO：CZHONG>CLOSE?CZHONG:0
    void QKDUO(double[][] PRICE, int count, double[] zhong, double[] qkduo) {
        for (int i = 0; i < count; i++) {
            // A 0 here means no value for that bar.
            if (zhong[i] > PRICE[i][3]) {
                qkduo[i] = zhong[i];
            } else {
                qkduo[i] = 0;
            }
        }
    }

    //STICKLINE(ZHONG<CLOSE,ZHONG,0,0.2,0)
    //QKKONG：ZHONG<CLOSE?ZHONG:0
    void QKKONG(double[][] PRICE, int count, double[] zhong, double[] qkkong) {
        for (int i = 0; i < count; i++) {
            if (zhong[i] < PRICE[i][3]) {
                qkkong[i] = zhong[i];
            } else {
                qkkong[i] = 0;
            }
        }
    }

    /**
     * PRICE needs at least one row, because every output's index 0 is seeded with bar 0's close
     * before the EMA passes read it.
     */
    public void calculateQIANKUN(double[][] PRICE, int count, double[] mvqian1,
                                 double[] mvqian2, double[] mvkun1, double[] mvkun2, double[] qkduo, double[] qkkong) {
        //MVQIAN1
        mvqian1[0] = PRICE[0][3];
        //MVQIAN2
        mvqian2[0] = PRICE[0][3];
        //MVQIAN1
        MVQIAN1(PRICE, count, mvqian1);
        //MVQIAN2
        MVQIAN2(PRICE, count, mvqian2);

        //MVKUN1
        mvkun1[0] = PRICE[0][3];
        //MVKUN2
        mvkun2[0] = PRICE[0][3];
        //MVKUN1
        MVKUN1(PRICE, count, mvkun1);
        //MVKUN2
        MVKUN2(PRICE, count, mvkun2);

        // One ZHONG series feeds both QKDUO and QKKONG. When ZHONG equals the close, both write 0.
        double[] chongduan = new double[count];
        //ZHONG : MA((HIGH+LOW+CLOSE+OPEN)/4, 20)
        ZHONG(PRICE, count, chongduan);
        //QKDUO：CZHONG>CLOSE?CZHONG:0
        QKDUO(PRICE, count, chongduan, qkduo);
        //QKKONG：ZHONG<CLOSE?ZHONG:0
        QKKONG(PRICE, count, chongduan, qkkong);
    }

    void DINGYI(double[][] PRICE, int count, double[] dingyi) {
        for (int i = 0; i < count; i++) {
            // A window of 15 covers up to 16 bars.
            double LLV = LLV(PRICE, count, 15, i);
            double HHV = HHV(PRICE, count, 15, i);
            //除0的判断
            if (LLV == HHV || (LLV - HHV) == 0) {
                // A flat window writes 0 here instead of dividing by zero.
                dingyi[i] = 0;
            } else {
                dingyi[i] = ((PRICE[i][3] - LLV) / (HHV - LLV)) * 100;
            }
        }
    }


    //快线：MA(定义,5)
    void KUAI(double[][] PRICE, int count, double[] kuai) {
        double[] dingyi = new double[count];
        DINGYI(PRICE, count, dingyi);
        // The fast line is a 5-bar MA of DINGYI.
        calculateMA(dingyi, count, 5, kuai);
    }

    //慢线：MA(快线,3)
    void MAN(double[][] PRICE, int count, double[] kuai, double[] man) {
        calculateMA(kuai, count, 3, man);
    }

    //SLIPFUND_DUO：IF(快线>=慢线,快线,INT_MAX)
    void JJDUO(double[] kuai, double[] man, int count, double[] jjduo) {
        for (int i = 0; i < count; i++) {
            if (kuai[i] >= man[i]) {
                jjduo[i] = kuai[i];
            } else {
                // INT_MAX marks bars where the condition fails. When kuai equals man, both the DUO
                // and KONG outputs carry values.
                jjduo[i] = INT_MAX;
            }
        }
    }

    //SLIPFUNDLINE：IF(快线>=慢线,慢线,INT_MAX)
    void JJDUO1(double[] kuai, double[] man, int count, double[] jjduo1) {
        for (int i = 0; i < count; i++) {
            if (kuai[i] >= man[i]) {
                jjduo1[i] = man[i];
            } else {
                jjduo1[i] = INT_MAX;
            }
        }
    }

    //SLIPFUND_KONG：IF(快线<=慢线,快线,INT_MAX)
    void JJKONG(double[] kuai, double[] man, int count, double[] jjkong) {
        for (int i = 0; i < count; i++) {
            if (kuai[i] <= man[i]) {
                jjkong[i] = kuai[i];
            } else {
                jjkong[i] = INT_MAX;
            }
        }
    }

    //SLIPFUND_KONG：IF(快线<=慢线,慢线,INT_MAX)
    void JJKONG1(double[] kuai, double[] man, int count, double[] jjkong1) {
        for (int i = 0; i < count; i++) {
            if (kuai[i] <= man[i]) {
                jjkong1[i] = man[i];
            } else {
                jjkong1[i] = INT_MAX;
            }
        }
    }

    /**
     * 计算聚集指标
     *
     * @param PRICE
     * @param count
     * @param kuai
     * @param man
     * @param duo
     */
    public void calculateJUJI(double[][] PRICE, int count, double[] kuai, double[] man, double[] duo, double[] duo1, double[] kong, double[] kong1) {
        // KUAI must fill kuai before MAN reads it, and all four JJ outputs need both lines.
        KUAI(PRICE, count, kuai);
        MAN(PRICE, count, kuai, man);
        JJDUO(kuai, man, count, duo);
        JJDUO1(kuai, man, count, duo1);
        JJKONG(kuai, man, count, kong);
        JJKONG1(kuai, man, count, kong1);
    }

}
