/*
 * Links the queue screens to a stored FQueue and to the model chosen for it. onShow takes the open
 * file as the queue and rebuilds the model from the queue's stored subtype. selectModel swaps the
 * model and records its id, and solve and refresh run the model's forward or backward pass on the
 * queue. The getters and setters pass values straight through to the queue, so onShow must run
 * before any of them.
 */
package unnamed;

import persist.FQueue;

import smvc.MainApp;

/**
 * Accessor names differ from the FQueue fields behind them: alpha (sigma lambda) is kept in total
 * wait and sigma mu in total service.
 */
public final class QueueModelController extends Model
{	
    /**
     * Rebuilt from the queue's subtype, so the subtype id is what the file keeps, not this object.
     */
    private NamedStatistic model;
	private FQueue queue;
	
	QueueModelController() { }

    public final void selectModel(final byte modelId)
    {
    	new ModelFactory();
    	this.model = ModelFactory.create(modelId);
    	this.queue.setPath(this.model.getName());
    	this.queue.setSubtype(modelId);
    	// Picking a model leaves the queue marked unmodified; only solve sets the flag.
    	this.queue.setModified(false);//no changed
    }
    
    public final byte getModelId() { return this.queue.getSubtype(); }

    public final String[] getParamLabels() { return this.model.getParamNames(); }

    public final double getLambda() { return this.queue.getMeanArrival(); }
    public final void setLambda(final double lambda) { this.queue.setMeanArrival(lambda); }
    
    public final double getMu() { return this.queue.getMeanService(); }
    public final void setMu(final double mu) { this.queue.setMeanService(mu); }

    public final int getServers() { return this.queue.getServerCount(); }
    public final void setServers(final int servers) { this.queue.setServerCount(servers); }

    /**
     * K is kept in queue length, which DDCKKQueueModel reads, while N is kept in capacity, which
     * MM1NQueueModel reads.
     */
    public final int getK() { return this.queue.getQueueLength(); }
    public final void setK(final int k) { this.queue.setQueueLength(k); }

    public final int getN() { return this.queue.getCapacity(); }
    public final void setN(final int n) { this.queue.setCapacity(n); }

    /**
     * Prob is kept in the workers field, which the models read as the state n for P(n).
     */
    public final int getProb() { return this.queue.getWorkers(); }
    public final void setProb(final int prob) { this.queue.setWorkers(prob); }

    public final void setAlpha(final double alpha) { this.queue.setTotalWait(alpha); }

    public final double getAlpha() { return this.queue.getTotalWait(); }
    public final void setSigmaMu(final double sigmaMu) { this.queue.setTotalService(sigmaMu); }

    public final double getSigmaMu() { return this.queue.getTotalService(); }

    /**
     * applyForward clears and refills the items and label; the flag is set only after it returns,
     * so a thrown IllegalArgumentException leaves the flag as it was.
     */
    public final void solve()
    {
    	this.model.applyForward(this.queue);
    	this.queue.setModified(true);
    }
    
    /**
     * Rebuilds only the label from items already stored, so it needs an earlier solve with the
     * same model.
     */
    public final void refresh() { this.model.applyBackward(this.queue); }

    public final void onHide()
    {
    	MainApp.screens.applyScreens((byte) 100, ScreenFactory.WAIT_FORM, ScreenFactory.QUEUE_SCREEN);
    }
    
    public static void openModelList() { MainApp.screens.applyScreens((byte) 100, ScreenFactory.QUEUE_SCREEN, (byte) 100); }

    public final void onShow()
    {	
    	// The cast needs the open file to be an FQueue.
    	this.queue = (FQueue) this.file;
    	
    	new ModelFactory();
    	this.model = ModelFactory.create(this.queue.getSubtype());    	
    	this.queue.setPath(this.model.getName());
    }
}
