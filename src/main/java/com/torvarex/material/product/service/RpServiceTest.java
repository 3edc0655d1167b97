/*
 * One void method that takes a list of KafkaMessageTask items.
 */
package com.torvarex.material.product.service;

import com.torvarex.material.common.model.KafkaMessageTask;

import java.util.List;

public interface RpServiceTest {

    void saveDatasToDB(List<KafkaMessageTask> kafkaMessageTaskList);
}
