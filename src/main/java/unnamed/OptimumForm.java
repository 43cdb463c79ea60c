/*
 * Finds the cost-minimizing service rate for a single-server queue. The cost is waiting cost per
 * unit times the mean number in system, lambda/(mu − lambda), plus service cost per unit times mu.
 * onShow() binds the FMuOptim file used by the setters, getParameters() and calculateOptimum().
 * calculateOptimum() compares the current mu with the optimum and passes the report to setName.
 */
package unnamed;

import persist.FMuOptim;

import smvc.MainApp;

public final class OptimumForm extends Model
{
   private FMuOptim optimModel;

   public final void refresh()
   {

   }

   public final void calculateOptimum()
   {
      double cs = this.optimModel.getServiceUnitCost();
      double cw = this.optimModel.getWaitUnitCost();
      double l = this.optimModel.getLambda();
      double mCur = this.optimModel.getMu();

      double rhoCur = l / (mCur - l);
      double waitCostCur = rhoCur * cw;
      double srvCostCur = mCur * cs;
      double totCurCost = waitCostCur + srvCostCur;

      // Setting the derivative of cw·lambda/(mu − lambda) + cs·mu to zero gives mu = lambda +
      // sqrt(lambda·cw/cs). Example: lambda 4, cw 9, cs 1 give mu 10 and cost 6 + 10 = 16; a
      // current mu of 5 costs 36 + 5 = 41, so Diff is 25.
      double m = l + Math.sqrt((l * cw) / cs);
      double rho = l / (m - l);
      double waitCost = rho * cw;
      double srvCost = m * cs;
      double totCost = waitCost + srvCost;
      double diff = totCurCost - totCost;

        final StringBuffer n_;
        (n_ = new StringBuffer()).append("Lambda: ").append(l);
        n_.append("\nMu Optimum: ").append(m);
        n_.append("\nCost W/unit: ").append(cw);
        n_.append("\nCost serv/unit: ").append(cs);
        n_.append("\nTotal W: ").append(MathUtil.formatValue(waitCost, 2));
        n_.append("\nTotal serv.: ").append(MathUtil.formatValue(srvCost, 2));
        n_.append("\nAmount: ").append(MathUtil.formatValue(totCost, 2));
        n_.append("\n** Prior **");
        n_.append("\nMu: ").append((mCur));
        n_.append("\nTotal W: ").append(MathUtil.formatValue(waitCostCur, 2));
        n_.append("\nTotal serv.: ").append(MathUtil.formatValue(srvCostCur, 2));
        n_.append("\nAmount: ").append(MathUtil.formatValue(totCurCost, 2));
        n_.append("\nDiff.: ").append(MathUtil.formatValue(diff, 2));
        this.setName(n_.toString());

   }

   public final void setLambda(final double lambda) { this.optimModel.setLambda((lambda)); }


   public final void setMu(final double mu) { this.optimModel.setMu((mu)); }


   public final void setServiceUnitCost(final double cost) { this.optimModel.setServiceUnitCost((cost)); }


   public final void setWaitUnitCost(final double cost) { this.optimModel.setWaitUnitCost((cost)); }


   public final String[] getParameters()
   {
      // Order is lambda, mu, service unit cost, wait unit cost.
      return ((new String[] {
           String.valueOf(this.optimModel.getLambda()), String.valueOf(this.optimModel.getMu()),
           String.valueOf(this.optimModel.getServiceUnitCost()), String.valueOf(this.optimModel.getWaitUnitCost())
        }
        ));
   }

   public final void onHide() { MainApp.screens.applyScreens((byte)100, ScreenFactory.WAIT_FORM, (byte)100); }

   public final void onShow() { this.optimModel = (FMuOptim)super.file; }

 }
