/*
 * Dagger members injector that fills three fields of NetworkCommunicationService from stored
 * providers. injectMembers asks each provider for one instance, in the order confirm command,
 * accepted command request, register destination id, and assigns it through the static inject
 * methods. Those static methods can also be called on their own to set a single field. create is a
 * static factory taking the same arguments in the same order as the constructor.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.service.AcceptedCommandRequest;
import com.pelsavio.tmmssuite.service2.ConfirmCommand;
import com.pelsavio.tmmssuite.service2.RegisterDestinationId;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkCommunicationService_MembersInjector implements MembersInjector<NetworkCommunicationService> {
    private final Provider<AcceptedCommandRequest> acceptedCommandRequestProvider;
    private final Provider<ConfirmCommand> confirmCommandProvider;
    private final Provider<RegisterDestinationId> registerDestinationIdProvider;

    /**
     * Providers are only stored here, and nothing is requested from them until injectMembers runs.
     * The parameter order differs from the field order, but the distinct Provider types keep the
     * arguments from being mixed up.
     */
    public NetworkCommunicationService_MembersInjector(Provider<ConfirmCommand> confirmCommandProvider, Provider<AcceptedCommandRequest> acceptedCommandRequestProvider, Provider<RegisterDestinationId> registerDestinationIdProvider) {
        this.confirmCommandProvider = confirmCommandProvider;
        this.acceptedCommandRequestProvider = acceptedCommandRequestProvider;
        this.registerDestinationIdProvider = registerDestinationIdProvider;
    }

    public static MembersInjector<NetworkCommunicationService> create(Provider<ConfirmCommand> confirmCommandProvider, Provider<AcceptedCommandRequest> acceptedCommandRequestProvider, Provider<RegisterDestinationId> registerDestinationIdProvider) {
        return new NetworkCommunicationService_MembersInjector(confirmCommandProvider, acceptedCommandRequestProvider, registerDestinationIdProvider);
    }

    public static void injectAcceptedCommandRequest(NetworkCommunicationService instance, AcceptedCommandRequest acceptedCommandRequest) {
        instance.acceptedCommandRequest = acceptedCommandRequest;
    }

    public static void injectConfirmCommand(NetworkCommunicationService instance, ConfirmCommand confirmCommand) {
        instance.confirmCommand = confirmCommand;
    }

    public static void injectRegisterDestinationId(NetworkCommunicationService instance, RegisterDestinationId registerDestinationId) {
        instance.registerDestinationId = registerDestinationId;
    }

    /**
     * The fields are assigned directly, so they must not be private in
     * NetworkCommunicationService. Each call fetches fresh values from the providers and
     * overwrites whatever the fields held before.
     */
    @Override // dagger.MembersInjector
    public void injectMembers(NetworkCommunicationService instance) {
        injectConfirmCommand(instance, this.confirmCommandProvider.get());
        injectAcceptedCommandRequest(instance, this.acceptedCommandRequestProvider.get());
        injectRegisterDestinationId(instance, this.registerDestinationIdProvider.get());
    }
}
