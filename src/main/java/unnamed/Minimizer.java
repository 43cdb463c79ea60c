package unnamed;

/**
 * Solves the likelihood equations s(x) = 0 of an ObjectiveEvaluator by Newton steps: flag 1 gives
 * the score s, flag 2 its derivative matrix v, and each step solves v d = -s. A step that makes
 * |s| larger is halved, and the search stops where no halving helps. Arrays are used from index
 * 1 to n; index 0 is unused.
 */
public final class Minimizer
{
    /** most Newton steps */
    private static final int MAX_STEPS = 200;

    /**
     * Leaves the root in x. work receives s and a receives v; m is the order of a in use, equal
     * to n here. flags[1] is the request passed to f, and flags[0] ends as 1 when the last step
     * was shorter than tol (0 otherwise). iwork holds the pivot rows.
     */
    public final void minimize(ObjectiveEvaluator f, int n, int m, double[] x, double[] work,
                               double[][] a, double tol, int[] flags, int[] iwork)
    {
        double[] step = new double[n + 1];
        double[] last = new double[n + 1];

        flags[0] = 0;
        double size = score(f, n, x, work, a, flags);

        for (int k = 0; k < MAX_STEPS && flags[0] == 0 && size > 0.0; ++k)
        {
            flags[1] = 2;
            f.evaluate(n, x, work, a, flags);
            for (int i = 1; i <= n; ++i)
                step[i] = -work[i];
            if (!solve(n, a, step, iwork))
                return;

            for (int i = 1; i <= n; ++i)
                last[i] = x[i];

            double t = 1.0;
            double trial;
            for (int h = 0; ; ++h)
            {
                for (int i = 1; i <= n; ++i)
                    x[i] = last[i] + t * step[i];
                trial = score(f, n, x, work, a, flags);
                if (trial <= size)
                    break;
                if (h == 40)
                {
                    // no step along d helps: keep the last point, unconverged
                    for (int i = 1; i <= n; ++i)
                        x[i] = last[i];
                    return;
                }
                t *= 0.5;
            }

            if (t * VectorMath.norm(n, step, 1) < tol)
                flags[0] = 1;
            size = trial;
        }
    }

    /** Fills work with s at x and returns its length. */
    private static double score(ObjectiveEvaluator f, int n, double[] x, double[] work,
                                double[][] a, int[] flags)
    {
        flags[1] = 1;
        f.evaluate(n, x, work, a, flags);
        return VectorMath.norm(n, work, 1);
    }

    /**
     * Gaussian elimination with partial pivoting; b becomes the solution. Returns false when a is
     * singular.
     */
    private static boolean solve(int n, double[][] a, double[] b, int[] iwork)
    {
        for (int k = 1; k <= n; ++k)
        {
            int p = k;
            for (int i = k + 1; i <= n; ++i)
                if (Math.abs(a[i][k]) > Math.abs(a[p][k]))
                    p = i;
            iwork[k] = p;
            if (a[p][k] == 0.0)
                return false;

            double[] row = a[p];
            a[p] = a[k];
            a[k] = row;
            double t = b[p];
            b[p] = b[k];
            b[k] = t;

            for (int i = k + 1; i <= n; ++i)
            {
                double r = a[i][k] / a[k][k];
                for (int j = k; j <= n; ++j)
                    a[i][j] -= r * a[k][j];
                b[i] -= r * b[k];
            }
        }
        for (int k = n; k >= 1; --k)
        {
            double sum = b[k];
            for (int j = k + 1; j <= n; ++j)
                sum -= a[k][j] * b[j];
            b[k] = sum / a[k][k];
        }
        return true;
    }
}
