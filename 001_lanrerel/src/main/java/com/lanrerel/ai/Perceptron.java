package com.lanrerel.ai;

import java.io.Serializable;

    /**
     * single neuron artificial intelligence
     */
    public class Perceptron implements Serializable, Cloneable{
        /**
         * One weight per input, all starting at 0, so a new perceptron with a positive threshold
         * answers false to every input.
         */
        private int[] weight;
        private int threshold;
    
        /**
         * Demonstration of how Perceptron class works.
         *
         * Target: train a perceptron to return 'true' if and only if
         * exactly one of three possible inputs is 'true'.
         */
        public static void main(String[] v){
            // target function table:
            class TData{
                // constructor
                TData(boolean[] input,boolean result){
                    this.input = input;
                    this.result = result;
                }
    
                boolean[] input;
                boolean result;
            }
    
            TData[] table = new TData[] {
                new TData(new boolean[] {true, true, true}, false),
                new TData(new boolean[] {true, false, false}, true),
                new TData(new boolean[] {false, true, false}, true),
                new TData(new boolean[] {false, false, false}, false)
            };
    
            // Threshold 1 and three inputs, matching the three-element rows of the table above.
            Perceptron s = new Perceptron(1, 3);
            boolean allFine = false;
            int i;
    
            // At most 10 passes. Afterwards i holds the number of passes run, because the
            // increment happens before the condition fails.
            for (i=0 ; allFine == false && i < 10 ;i++){
                // go through the function table in every pass:
                for (int k=0 ; k<table.length ; k++){
                    s.learn(table[k].input, table[k].result);
                }
    
                System.out.println("weights after learning round "
                                        +i+":");
                for (int k=0 ; k < s.getLength() ; k++){
                    System.out.println("synapse "+k+": "
                                           +s.getWeight(k));
                }
    
                System.out.print("see if data is memorized ..  ");
                // check if it is memorized:
                int wrong = 0;
                for (int k=0 ; k<table.length ; k++){
                    if (s.compute(table[k].input) != table[k].result) wrong++;
                }
    
                System.out.println(wrong + " out of "+ table.length +
                                       " are still wrong");
    
                allFine = (wrong == 0);
            }
            System.out.println("done after "
                                   + i + " learning rounds");
        }
    
    /**
     * Perceptron class constructor
     *
     * @param threshold threshold for perceptron operation (normally a
     *                  value of 1)
     * @param number    number of synaptic connections
     */
        public Perceptron(int threshold, int number){
            weight = new int[number];
            this.threshold = threshold;
        }
        
        /**
         * Sums the weights of the true inputs and compares the sum with the threshold. Example:
         * weights {1,1,-1} and input {true,false,true} give 0, which is false for threshold 1.
         */
        public synchronized boolean compute(boolean[] input){
            if (input.length != weight.length) 
                throw new IllegalArgumentException(
                    "input length doesn't correspond to Perceptron configuration");
            
            double sum = 0;
            for (int i=0 ; i<input.length ; i++){
                if (input[i]) sum+=weight[i];
            }
            return sum >= threshold;
        }
    
    /**
     * let the perceptron memorize or learn a function-value pair
     * by adjusting its weights
     *
     * @param input  input value
     * @param result the value which is expected
     *               as the result of the computation for the
     *               given input
     */
        public synchronized void learn(boolean[] input, boolean result){
            // Weights change only on a wrong output. compute runs first, so a length mismatch
            // throws before any weight is touched.
            if (compute(input) == result) return;
    
            // Only the weights of true inputs move, one step each, so an all-false input leaves
            // every weight unchanged.
            if (result){
                for(int i=0 ; i<weight.length ; i++){
                    if (input[i]) weight[i]++;
                }
            } else {
                for(int i=0 ; i<weight.length ; i++){
                    if (input[i]) weight[i]--;
                }
            }
        }
    
    // a little todo: protect from zero or negative threshold values
        protected void setThreshold(int threshold){
            this.threshold = threshold;
        }
        
        /**
         * @see #setThreshold(int)
         */
        public int getThreshold(){
            return threshold;
        }

        public int getLength(){
            return weight.length;
        }

        public int getWeight(int index) {
            return weight[index];
        }

        protected Object clone() throws CloneNotSupportedException{
            Perceptron copy = (Perceptron)super.clone();
            // A fresh array keeps learning on the copy from changing this instance's weights.
            copy.weight = new int[this.weight.length];
            for (int i=0 ; i<weight.length ; i++){
                copy.weight[i] = this.weight[i];
            }
            return copy;
        }
    }
