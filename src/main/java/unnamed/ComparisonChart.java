package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * <p>Gráfico de líneas de los valores observados y esperados.</p>
 */
public final class ComparisonChart extends CustomItem {

    //ancho, altura total y altura del área del gráfico
    private int width, totalHeight, plotHeight;
    
    //valores de cada serie, nombres de las series y etiquetas de las columnas
    private short[][] values;
    private String[] seriesNames, columnLabels;    

    //color de fondo del gráfico y colores de las series
    private int gridColor, seriesColors[];

    //número de líneas a dibujar
    private int seriesCount;
    //valor máximo del eje Y y columna seleccionada
    private short maxValue, selectedColumn;

    //fuentes de las etiquetas y del eje
    private Font axisFont, labelFont;
    //constructor; ancho, alto (sin uso), valores, etiquetas de las columnas y valor máximo
    
    public ComparisonChart(int width, int height, short[][] values, String[] columnLabels, short maxValue) {
        super("");
        this.width = width;
        // The plot area is always 100 pixels high. The height passed to the constructor is not
        // used.
        plotHeight = 100;

        this.values = values;
        this.columnLabels = columnLabels;
        seriesNames = new String[] {"Observed", "Expected"};

        labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        axisFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        gridColor = 0x999999;
        // The number of series comes from this array, so values must have at least two rows and
        // seriesNames needs two entries.
        seriesColors = new int[] {0xff0000, 0xff};
        seriesCount = seriesColors.length;
        // Total height is the plot, one text line above it for axis labels and one below for the
        // caption. A 12-pixel font gives 100 + 12 + 12 = 124.
        totalHeight = plotHeight + labelFont.getHeight() + axisFont.getHeight();
        this.maxValue = maxValue;
        selectedColumn = 0;
    }

    @Override
    protected int getMinContentWidth() {
        return(width);
    }

    @Override
    protected int getMinContentHeight() {
        return(totalHeight);
    }

    /**
     * Minimum and preferred sizes are both the fixed width and totalHeight, whatever width the
     * form offers.
     */
    @Override
    protected int getPrefContentWidth(int width) {
        return(this.width);
    }

    @Override
    protected int getPrefContentHeight(int width) {
        return(this.totalHeight);
    }

    @Override
    protected void paint(Graphics graph, int contentWidth, int contentHeight) {
        int   product,          //coordenada Y del punto siguiente
        accumYi, top;
        float accumX, xDistance, yi;
        // The left margin is the width of one digit, which leaves room for the "1" and "0" axis
        // labels.
        accumX = axisFont.stringWidth("9");
        top = axisFont.getHeight()/2;
        graph.setColor(gridColor);
        graph.fillRect(axisFont.stringWidth("9"), top, (int)(width-(accumX + 9)), plotHeight);
        graph.setColor(0, 0, 0);
        // The frame spans width - 9 - margin pixels. The segment width computed next divides that
        // span by columns minus one, unrounded so the last point ends on the frame's right edge.
        // For example, width 120, margin 6 and 9 columns give 105 / 8 = 13.125.
        graph.drawRect(axisFont.stringWidth("9"), top, width - (9 + axisFont.stringWidth("9")), plotHeight);
        //calcula el tamaño de xi en pantalla
        xDistance = (width - (accumX + 9))/(values[0].length - 1);
        graph.setFont(labelFont);
        graph.setColor(0, 0, 0);
        graph.drawString("1", 0, 0, Graphics.LEFT | Graphics.TOP);
        graph.drawString("0", 0, plotHeight, Graphics.LEFT | Graphics.TOP);
        // draw caption
        graph.setStrokeStyle(Graphics.SOLID);
        graph.setColor(seriesColors[0]);
        graph.fillRect(0, (totalHeight - 1) - labelFont.getHeight(), 10, labelFont.getHeight() - 2);
        graph.setColor(0, 0, 0);
        graph.drawRect(0,  (totalHeight - 1) - labelFont.getHeight(), 10, labelFont.getHeight() - 2);
        graph.drawString(seriesNames[0], 14, totalHeight - labelFont.getHeight(), Graphics.LEFT | Graphics.TOP);

        //dibuja cada serie y el cuadro con los valores de la columna seleccionada
        for(int j = 0; j < seriesCount; j++){
            graph.setColor(seriesColors[j]);
            // A value is scaled to value * plotHeight / maxValue and rounded up, so maxValue must
            // be positive. Value 30 with maxValue 60 gives 50, which is drawn 50 pixels above the
            // bottom because screen Y grows downward.
            yi = ((float)Math.ceil(Float.parseFloat(""+values[j][0])*((float)plotHeight/maxValue)));
            accumYi = plotHeight - ((int)yi) + top; //coordenada Y del punto inicial
            // Every row is read up to the length of row 0, so no row may be shorter.
            for(int i = 1; i < values[0].length; i++){
                yi = ((float)Math.ceil(Float.parseFloat(""+values[j][i])*((float)plotHeight/maxValue)));
                product = plotHeight-((int)yi)+top;
                graph.drawLine((int)accumX, accumYi, (int)(accumX + xDistance), product);               
                accumYi = product;  //el punto final es el inicial del siguiente segmento
                accumX += xDistance; //coordenada X del siguiente punto
            }
            // X restarts at the left margin before the next series is drawn.
            accumX = axisFont.stringWidth("9");
            // The value box goes on the side opposite the selected column. With 8 columns, columns
            // 0 to 3 put it at the right and 4 to 7 at the left. It is drawn after each series, so
            // the last drawing sits above every line.
            if(selectedColumn <= values[0].length/2 - 1){
                graph.setColor(255, 255, 255);
                 short max = 0;
                 for(int k = 0; k < seriesCount; k++)
                     if(labelFont.stringWidth(""+values[k][selectedColumn]) > max)
                        max = (short)labelFont.stringWidth(""+values[k][selectedColumn]);
                // The box width is the widest value plus 9 for the colour stroke, and at least the
                // column label width plus 4.
                max += 9;
                if(graph.getFont().stringWidth(columnLabels[selectedColumn]) + 4 > max)
                    max = (short)(graph.getFont().stringWidth(columnLabels[selectedColumn]) + 4);
                // An even width keeps max/2 exact when the label is centred.
                if(max%2 != 0) max++;
                // The box is one line for the column label plus one line per series.
                graph.fillRect(width - max - 9, top, max, labelFont.getHeight() * (seriesCount + 1));
                graph.setColor(0, 0, 0);
                graph.drawRect(width - max - 9, top, max, labelFont.getHeight() * (seriesCount + 1));
                graph.drawString(columnLabels[selectedColumn], (width-9-(max/2)), top, Graphics.HCENTER | Graphics.TOP);
                for(int k = 0; k < seriesCount; k++){
                    graph.setColor(seriesColors[k]);
                    graph.drawLine(width - max - 7, top + labelFont.getHeight()/2 + labelFont.getHeight() * (k + 1), width - max, top + labelFont.getHeight()/2 + labelFont.getHeight() * (k + 1));
                    graph.setColor(0, 0, 0);
                    graph.drawString(""+values[k][selectedColumn], width - max, top + labelFont.getHeight() * (k + 1), Graphics.LEFT | Graphics.TOP);
                }
            }
            else{
                short max = 0;
                for(int k = 0; k < seriesCount; k++)
                     if(labelFont.stringWidth(""+values[k][selectedColumn]) > max)
                        max = (short)labelFont.stringWidth(""+values[k][selectedColumn]);
                max += 9;
                if(graph.getFont().stringWidth(columnLabels[selectedColumn])+4 > max)
                    max = (short)(graph.getFont().stringWidth(columnLabels[selectedColumn])+4);
                if(max%2 != 0) max++;
                graph.setColor(255, 255, 255);
                graph.fillRect(axisFont.stringWidth("9"), top, max, labelFont.getHeight() * (seriesCount + 1));
                graph.setColor(0, 0, 0);
                graph.drawRect(axisFont.stringWidth("9"), top, max, labelFont.getHeight() * (seriesCount + 1));
                graph.drawString(columnLabels[selectedColumn], axisFont.stringWidth("9")+(max/2), top, Graphics.HCENTER | Graphics.TOP);
                for(int k = 0; k < seriesCount; k++){
                    graph.setColor(seriesColors[k]);
                    graph.drawLine(axisFont.stringWidth("9")+2, top + labelFont.getHeight()/2 + labelFont.getHeight() * (k + 1), axisFont.stringWidth("9")+9, top + labelFont.getHeight()/2 + labelFont.getHeight() * (k + 1));
                    graph.setColor(0, 0, 0);
                    graph.drawString(""+values[k][selectedColumn], axisFont.stringWidth("9")+10, top + labelFont.getHeight() * (k + 1), Graphics.LEFT | Graphics.TOP);
                }
            }
        }
    }
    
    @Override
    protected boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visRect) {
        // NONE keeps focus. LEFT and RIGHT move the selection within 0 to columns minus one and
        // return false at either end, so the form can move focus to another item. Other directions
        // return false.
        switch(direction){
            case NONE:
                return(true);
            case Canvas.RIGHT:
                if(selectedColumn < values[0].length - 1){
                    selectedColumn++;
                    repaint();
                    return(true);
                }
                return(false);
            case Canvas.LEFT: {
                if(selectedColumn > 0){
                    selectedColumn--;
                    repaint();
                    return(true);
                }
                return(false);
            }
        }
        return(false);
    }
}
