package server;

import com.jrefinery.chart.ChartFactory;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.JFreeChartPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Client side applet used to view server statistics.
 */

public class StatChartApplet extends JApplet implements ActionListener, Runnable {

    private HashMap chartsByName = new HashMap();
    private Thread thread;

    // maps stat series identifiers to the chart datasets that use them
    private HashMap seriesListeners = new HashMap();
    private JPanel contentPanel;
    private JLabel statusLabel;
    private CheckBoxPanel chartTabs;
    private volatile boolean started = true;
    private URLConnection connection;

    /**
     * Returns the content pane.
     */
    @Override
    public JPanel getContentPane() {
        return contentPanel;
    }

    /**
     * Initializes the applet contents.
     */
    @Override
    public void init() {
        Container contentPane = getRootPane().getContentPane();
        contentPane.setBackground(Color.WHITE);

        contentPane.setLayout(new BorderLayout());

        statusLabel = new JLabel();
        statusLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 18));
        statusLabel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 18));
        contentPane.add(statusLabel, BorderLayout.PAGE_START);

        JScrollPane scroll = new JScrollPane();
        scroll.setBackground(Color.WHITE);
        contentPane.add(scroll, BorderLayout.CENTER);

        chartTabs = new CheckBoxPanel();
        contentPane.add(chartTabs, BorderLayout.EAST);

        contentPanel = new JPanel();
        scroll.getViewport().add(contentPanel);

        WrapLayout wrapLayout = new WrapLayout(true);
        contentPanel.setLayout(wrapLayout);
    }

    /**
     * Build url to server statistics page.
     */

    private String buildServerUrl() {
        String url;
        URL documentBase = getDocumentBase();

        if (documentBase.getProtocol().equals("file"))
            url = "http://localhost:9090/admin/servlet/HUDStat";
        else
            url = documentBase.getProtocol() + "://" + documentBase.getHost() + ":" +
                    documentBase.getPort() + "/admin/servlet/HUDStat";

        return url;
    }

    @Override
    public void start() {
        started = true;
        thread = new Thread(this);
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void stop() {
        super.stop();
        started = false;
        thread.interrupt();
        thread = null;
    }

    @Override
    public void run() {
        while (started) {
            try {
                readStatStream();
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void readStatStream() throws InterruptedException {
        boolean authError = false;
        try {
            delay(10);

            setStatus("Connecting...");

            delay(1000);

            getContentPane().getRootPane().repaint();
            getContentPane().removeAll();
            chartTabs.removeAll();

            chartsByName.clear();
            seriesListeners.clear();
            String url = buildServerUrl();
            connection = new URL(url).openConnection();
            BufferedReader read = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;

            setStatus("Initializing...");

            while (started) {
                line = read.readLine();
                if (line.equals("<HTML>")) {
                    setStatus("Authentication error: Server restarted, please reload page");
                    authError = true;
                    return;
                }
                dispatchLine(line.split("\\|"));
            }
        } catch (InterruptedException e) {
            closeConnection();
            throw e;
        } catch (Throwable t) {
            closeConnection();
            t.printStackTrace();
        } finally {
            closeConnection();
            if (!authError)
                setStatus("Connection reset: Server restarted, please reload page");
        }
    }

    private void closeConnection() {
        try {
            connection.getInputStream().close();
        } catch (Throwable t) {
            connection = null;
        }
    }

    /**
     * Sleeps for <code>time</code> milliseconds; on interruption updates the
     * status text and rethrows.
     */

    private void delay(int time) throws InterruptedException {

        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            setStatus("Internal error: please reload page");
            throw e;
        }
    }

    /**
     * Sets the status text.
     *
     * @param text Content to use in the status text area
     */
    private void setStatus(String text) {
        statusLabel.setText(text);
    }

    /**
     * Dispatches a stat stream command.
     *
     * @param data Arguments from the servlet stream
     */
    private void dispatchLine(String data[]) {
        if ("newChart".equals(data[0])) { // Initialize a new chart
            addChart(data[1], data[2], data[3], data.length > 4 ? data[4] : "");
        } else if ("newSeries".equals(data[0])) { // Initialize a new chart series
            registerSeries(data[1], data[2], data[3]);
        } else if ("timestamp".equals(data[0])) { // Time stamp for new sets of data
            Iterator e = chartsByName.values().iterator();

            while (e.hasNext()) {
                ((ChartDataset) e.next()).setTime(Long.parseLong(data[1]));
            }
        } else if ("data".equals(data[0])) { // Dispatch series data
            dispatchData(data);
        }
    }

    /**
     * Dispatches a stat stream data command.
     *
     * @param data Arguments from the servlet stream
     */
    private void dispatchData(String data[]) {
        String response = data[1];
        // Find all of the datasets expecting data with this id
        Set datasets = (Set) seriesListeners.get(response);
        if (datasets == null) {
            return;
        }
        // Dispatch the data to each dataset
        ChartDataset dataset;
        Iterator e = datasets.iterator();
        while (e.hasNext()) {
            dataset = (ChartDataset) e.next();
            if (data.length == 3) {
                dataset.addValue(response, Long.parseLong(data[2]));
            } else if (data.length == 4) {
                dataset.addRange(response, Long.parseLong(data[2]), Long.parseLong(data[3]));
            }
        }
    }

    /**
     * Register a new stat stream series
     *
     * @param chart  The id of the chart this series is related to
     * @param id     The stream id
     * @param series The series name
     */
    private void registerSeries(String chart, String id, String series) {
        setStatus("Working");
        // Make sure the chart id is valid
        ChartDataset dataset = (ChartDataset) chartsByName.get(chart);
        if (dataset == null) {
            return;
        }
        dataset.addSeries(id, series);
        // Add this dataset to the set of datasets watching this series
        Set datasets = (Set) seriesListeners.get(id);
        if (datasets == null) {
            datasets = new HashSet();
            seriesListeners.put(id, datasets);
        }
        datasets.add(dataset);
    }

    /**
     * Add a new chart panel to the content pane.
     *
     * @param chart       Not used
     * @param id          The chart id
     * @param title       The chart title
     * @param description The chart description
     */
    private void addChart(String chart, String id, String title, String description) {
        ChartDataset dataset = new ChartDataset();
        chartsByName.put(id, dataset);
        Container c = getContentPane();
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        c.add(panel);
        JFreeChart jFreeChart = ChartFactory.createXYChart(title, "Time", "Value", dataset, true);
        JFreeChartPanel chartPanel = new JFreeChartPanel(jFreeChart);

        dataset.setChart(jFreeChart);

        panel.add(new JTextArea(description), BorderLayout.PAGE_START);
        panel.add(chartPanel, BorderLayout.CENTER);

        chartTabs.addCheckBox(id, title, panel, false);
        panel.setVisible(false);
        getRootPane().revalidate();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
