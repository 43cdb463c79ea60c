package unnamed;

/**
 * Derivative-free minimiser of a Statistic (Nelder-Mead simplex). Arrays are used from index 1
 * to n; index 0 is unused. The simplex is restarted around its best point until a restart no
 * longer lowers the minimum, which guards against a simplex that has collapsed too early.
 */
public final class SimplexOptimizer
{
    /** relative spread of the simplex values that ends a search */
    private static final double FTOL = 1e-12;

    /** most function evaluations per search */
    private static final int MAX_EVAL = 5000;

    /**
     * Minimises f.compute(p) over p[1..n] from start and leaves the minimum point in x[1..n].
     * xm (centroid), dm (vertex values), xt (trial point), im (best and worst vertex) and aux
     * (the n + 1 vertices, one per row) are work arrays; x also serves as a second trial point.
     */
    public final void optimize(int n, double[] start, Statistic f, double[] x, double[] xm,
                               double[] dm, int[] im, double[][] aux, double[] xt)
    {
        for (int j = 1; j <= n; ++j)
            aux[0][j] = start[j];
        dm[0] = f.compute(aux[0]);

        for (int restart = 0; restart < 20; ++restart)
        {
            double before = dm[0];
            search(n, f, x, xm, dm, im, aux, xt);

            // The best vertex becomes row 0, the centre of the next simplex.
            double[] row = aux[0];
            aux[0] = aux[im[0]];
            aux[im[0]] = row;
            dm[0] = dm[im[0]];

            if (before - dm[0] <= FTOL * (Math.abs(before) + Math.abs(dm[0])) + 1e-300)
                break;
        }

        for (int j = 1; j <= n; ++j)
            x[j] = aux[0][j];
    }

    /**
     * One simplex search started around aux[0], whose value is dm[0]. On return im[0] is the
     * best vertex.
     */
    private void search(int n, Statistic f, double[] x, double[] xm, double[] dm, int[] im,
                        double[][] aux, double[] xt)
    {
        // The other vertices step 10% away from aux[0] along each axis (0.1 for a zero entry).
        for (int i = 1; i <= n; ++i)
        {
            for (int j = 1; j <= n; ++j)
                aux[i][j] = aux[0][j];
            aux[i][i] += (aux[0][i] != 0.0) ? 0.1 * aux[0][i] : 0.1;
            dm[i] = f.compute(aux[i]);
        }

        for (int eval = n; eval < MAX_EVAL; )
        {
            // best im[0], worst im[1], second worst next
            im[0] = 0;
            im[1] = 0;
            for (int i = 1; i <= n; ++i)
            {
                if (dm[i] < dm[im[0]])
                    im[0] = i;
                if (dm[i] > dm[im[1]])
                    im[1] = i;
            }
            int next = im[0];
            for (int i = 0; i <= n; ++i)
                if (i != im[1] && dm[i] > dm[next])
                    next = i;

            double best = dm[im[0]];
            double worst = dm[im[1]];
            if (2.0 * Math.abs(worst - best) <= FTOL * (Math.abs(worst) + Math.abs(best)) + 1e-300)
                return;

            // centroid of every vertex but the worst
            for (int j = 1; j <= n; ++j)
            {
                double sum = 0.0;
                for (int i = 0; i <= n; ++i)
                    if (i != im[1])
                        sum += aux[i][j];
                xm[j] = sum / n;
            }

            double[] w = aux[im[1]];
            // reflection
            for (int j = 1; j <= n; ++j)
                xt[j] = 2.0 * xm[j] - w[j];
            double ft = f.compute(xt);
            ++eval;

            if (ft < best)
            {
                // expansion
                for (int j = 1; j <= n; ++j)
                    x[j] = 3.0 * xm[j] - 2.0 * w[j];
                double fx = f.compute(x);
                ++eval;
                if (fx < ft)
                    replace(n, aux, dm, im[1], x, fx);
                else
                    replace(n, aux, dm, im[1], xt, ft);
            }
            else if (ft < dm[next])
            {
                replace(n, aux, dm, im[1], xt, ft);
            }
            else
            {
                // contraction, outside the simplex when the reflection beat the worst vertex
                boolean outside = ft < worst;
                for (int j = 1; j <= n; ++j)
                    x[j] = outside ? 0.5 * (xm[j] + xt[j]) : 0.5 * (xm[j] + w[j]);
                double fx = f.compute(x);
                ++eval;
                if (fx < (outside ? ft : worst))
                {
                    replace(n, aux, dm, im[1], x, fx);
                }
                else
                {
                    // shrink every vertex halfway towards the best one
                    double[] b = aux[im[0]];
                    for (int i = 0; i <= n; ++i)
                    {
                        if (i == im[0])
                            continue;
                        for (int j = 1; j <= n; ++j)
                            aux[i][j] = 0.5 * (aux[i][j] + b[j]);
                        dm[i] = f.compute(aux[i]);
                        ++eval;
                    }
                }
            }
        }

        im[0] = 0;
        for (int i = 1; i <= n; ++i)
            if (dm[i] < dm[im[0]])
                im[0] = i;
    }

    private static void replace(int n, double[][] aux, double[] dm, int i, double[] p, double fp)
    {
        for (int j = 1; j <= n; ++j)
            aux[i][j] = p[j];
        dm[i] = fp;
    }
}
